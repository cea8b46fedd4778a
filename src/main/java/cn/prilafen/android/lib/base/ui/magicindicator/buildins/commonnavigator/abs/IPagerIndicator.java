package cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * The mark under the tabs: given the titles' positions, it follows the page moves.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
