package cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title: told when it is selected or left, and how far a page move has gone.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
