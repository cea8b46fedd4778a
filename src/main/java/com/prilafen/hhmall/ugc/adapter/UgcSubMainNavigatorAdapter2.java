/*
 * Supplies a CommonNavigator with one title view per TabItem and a rounded fill indicator behind
 * the selected tab, and links taps on titles to a ViewPager. The constructor copies the given
 * items into the adapter's own list. Each title's click handler moves the pager to that title's
 * index. A tap on title 1 while the pager already shows page 1 also shows popupWindow below that
 * title, when the field is non-null.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.UgcMainFragment;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UgcSubMainNavigatorAdapter2 extends CommonNavigatorAdapter {
    /**
     * Always non-null, so getCount returns the list size; a null or empty list passed to the
     * constructor leaves it empty and the navigator gets no titles.
     */
    private List<TabItem> items = new ArrayList<>();
    private UgcMainFragment.TitleChange titleChange;
    private ViewPager viewPager;
    private CommonPopupWindow popupWindow;

    public UgcSubMainNavigatorAdapter2(ViewPager viewPager, List<TabItem> items) {
        this.viewPager = viewPager;
        if(items != null && !items.isEmpty()) this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // index comes from the navigator and must be below getCount, or get throws.
        TabItem tabItem = items.get(index);
        final SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(tabItem.title);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.gary_99));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.text_black_2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is 40 px on each side at any screen density.
        layoutParams.setMargins(40,0,40,0);
        titleView.setLayoutParams(layoutParams);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtils.debug("ugc", "index=>" + index + "current viewpager" + viewPager.getCurrentItem());
                // The current item is read before setCurrentItem runs: on page 1 a tap on title 1
                // opens the popup, while on page 0 the same tap only switches pages.
                if (1 == index && viewPager.getCurrentItem() == 1) {
                    if (popupWindow != null)
                        popupWindow.showPopAtViewDown(titleView);
                }
                viewPager.setCurrentItem(index);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(Color.parseColor("#fff0f0f0"));
        // The 100 dp round radius is turned into pixels with the display metrics; the 14 dp
        // horizontal and 5 dp vertical paddings go through UIUtils.dip2px.
        indicator.setRoundRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.getResources().getDisplayMetrics()));
        indicator.setHorizontalPadding(UIUtils.dip2px(14,context));
        indicator.setVerticalPadding(UIUtils.dip2px(5,context));
        return indicator;
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        // Every title gets the same weight, 1.5, so no tab is weighted above another.
        return 1.5f;
    }

    /**
     * getTitleView reads only the title text from each item.
     */
    public static class TabItem {
        public String title;

        public TabItem(String title) {
            this.title = title;
        }
    }
}
