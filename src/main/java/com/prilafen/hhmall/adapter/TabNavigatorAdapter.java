/*
 * Supplies tab titles and a line indicator to a common navigator that sits above a ViewPager. Each
 * title is a color-transition label whose click moves the ViewPager to that tab's index. The
 * indicator is a fixed-width rounded line whose start and end move at different rates.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * tab 页适配器
 *
 */

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<TabItem> tabItems;
    private ViewPager viewPager;

    /**
     * Copies the entries into a new list, so a null or empty argument gives zero tabs and later
     * edits to the caller's list have no effect.
     */
    public TabNavigatorAdapter(ViewPager viewPager, List<TabItem> data){
        tabItems = new ArrayList<>();
        this.viewPager = viewPager;

        if(data != null && !data.isEmpty()){
            tabItems.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return tabItems != null? tabItems.size(): 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index is captured by the click handler below, so each title always selects its own
        // page.
        TabItem item = tabItems.get(index);
        SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setText(item.title);
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int normalColor;
        int selectedColor;
        // The literal colors are used first; if parsing throws, the colors come from app resources
        // instead.
        try{
            normalColor = Color.parseColor("#FF999999");
            selectedColor = Color.parseColor("#FFE50012");
        }catch (Exception ex){
            normalColor = ContextCompat.getColor(context, R.color.text_black_9);
            selectedColor = ContextCompat.getColor(context, R.color.text_red);
        }

        colorTransitionPagerTitleView.setNormalColor(normalColor);
        colorTransitionPagerTitleView.setSelectedColor(selectedColor);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(index);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // The accelerating start and decelerating end make the line's two ends move at different
        // speeds during a page scroll, so it stretches and then shrinks.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setYOffset(UIUtil.dip2px(context, 0.0));
        indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 30.0));
        indicator.setColors(ContextCompat.getColor(context, R.color.hh_red));
        // A 100dp radius is far larger than the 2dp line height, so the line ends draw as rounded
        // as possible.
        indicator.setRoundRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
        return indicator;
    }


    public static class TabItem{
        public String title;
        public TabItem(String title){
            this.title = title;
        }
    }
}
