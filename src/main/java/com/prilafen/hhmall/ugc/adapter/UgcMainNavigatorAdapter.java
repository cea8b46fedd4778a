/*
 * Supplies the tab strip for a pager: one title view per tab item and one rounded red underline
 * indicator, which the navigator builds on demand through getCount, getTitleView and getIndicator.
 * Each title moves the shared ViewPager to its own index when tapped, so tab order must match page
 * order. Unselected titles are gray at size 16 and the selected title is dark at size 20.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.home.widget.CategoryTabTitleView;
import com.prilafen.hhmall.ugc.UgcMainFragment;
import com.prilafen.hhmall.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UgcMainNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * The adapter keeps its own list of tabs. The constructor copies the caller's entries in, so
     * later changes to that list do not reach this adapter, and a null or empty list leaves zero
     * tabs.
     */
    private List<TabItem> items = new ArrayList<>();
    private ViewPager viewPager;
    private UgcMainFragment.TitleChange titleChange;
    private int tabIndex = 0;

    public UgcMainNavigatorAdapter(ViewPager viewPager, List<TabItem> items, Context context,UgcMainFragment.TitleChange titleChange) {
        this.viewPager = viewPager;
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.titleChange = titleChange;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The navigator passes an index below getCount(), and each call builds a new view for that
        // tab.
        TabItem item = items.get(index);
        CategoryTabTitleView pagerTitleView = new CategoryTabTitleView(context);
        pagerTitleView.setText(item.title);
        pagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.gary_99));
        pagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.text_black_2));
        pagerTitleView.setmSelectedFontSize(20);
        pagerTitleView.setmNormalFontSize(16);
        // Each view captures its own final index, so tapping the third title always calls
        // setCurrentItem(2), whatever page is showing.
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("ugc", "index=>" + index + "current viewpager" + viewPager.getCurrentItem());
                viewPager.setCurrentItem(index);
            }
        });
        return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        // The 30dp width and 3dp height go through two different dp-to-pixel helpers, while the Y
        // offset set next is passed as a raw value with no conversion.
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        indicator.setLineHeight(AppUtils.dpToPx(context, 3));
        indicator.setYOffset(13);
        indicator.setRoundRadius(50);
        indicator.setColors(ContextCompat.getColor(context, R.color.hh_red));
        // This radius, 100dp in pixels, is set after the earlier 50, so it is the value in effect
        // when the indicator is returned.
        indicator.setRoundRadius(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        context.getResources().getDisplayMetrics()));
        return indicator;
    }

    /**
     * Holds one tab's label, which getTitleView reads as the title text.
     */
    public static class TabItem {
        public String title;

        public TabItem(String title) {
            this.title = title;
        }

    }
}
