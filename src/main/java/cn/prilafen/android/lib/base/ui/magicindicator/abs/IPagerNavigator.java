package cn.prilafen.android.lib.base.ui.magicindicator.abs;

/**
 * What a {@link cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator} shows: told of
 * each page move of the pager it follows.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
