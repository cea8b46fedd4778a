package cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title that tells where its content (e.g. its text) lies, for indicators that wrap it.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
