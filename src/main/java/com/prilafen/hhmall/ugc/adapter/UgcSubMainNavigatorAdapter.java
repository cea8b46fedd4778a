/*
 * Feeds a tab navigator with one text title per tab and a line indicator, and keeps it in step
 * with a ViewPager: tapping a title switches the pager to that page. Tapping the tab at index 1
 * while it is already the current page also shows the popup below that title, when a popup is set.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.UgcMainFragment;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class UgcSubMainNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * A tab carries only its title text.
     */
    public static class TabItem {
        public String title;

        public TabItem(String title) {
            this.title = title;
        }
    }

    private ViewPager viewPager;
    /**
     * The adapter's own list, filled by copying in the constructor, so later changes to the
     * caller's list do not change the tabs.
     */
    private List<TabItem> items = new ArrayList<>();

    public UgcSubMainNavigatorAdapter(ViewPager viewPager, List<TabItem> items) {
        this.viewPager = viewPager;
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final TabItem tabItem = items.get(index);
        final SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(tabItem.title);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.gary_99));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.text_black_2));
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 40 on the left and right of every title.
        params.setMargins(40, 0, 40, 0);
        titleView.setLayoutParams(params);
        titleView.setOnClickListener(new
                                             View
                                                     .OnClickListener
                                                     () {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // The instrumentation enter and exit calls bracket
                                                     // the body of the click handler.
                                                     NBSActionInstrumentation.onClickEventEnter(view, this);
                                                     LogUtils.debug("ugc", "index=>"
                                                             + index + "current viewpager" + viewPager.getCurrentItem());
                                                     // tapping the already selected second tab opens the popup
                                                     if (index == 1 && viewPager.getCurrentItem() == 1
                                                             && popupWindow != null) {
                                                         popupWindow.showPopAtViewDown(titleView);
                                                     }
                                                     // The popup check runs before this page switch, so
                                                     // getCurrentItem still returns the page from before
                                                     // the tap. Moving this call above the check would
                                                     // make the first tap on tab 1 open the popup as
                                                     // well.
                                                     viewPager.setCurrentItem(index);
                                                     NBSActionInstrumentation.onClickEventExit();
                                                 }
                                             });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The line is 3dp high, a fixed 30dp wide in exact mode, raised 3dp, with a corner radius
        // of 50 px, in the primary color.
        indicator.setLineHeight(AppUtils.dpToPx(context, 3f));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(AppUtils.dpToPx(context, 30f));
        indicator.setYOffset(AppUtils.dpToPx(context, 3f));
        indicator.setRoundRadius(50);
        indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
        return indicator;
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        // Every tab gets the same weight, so no tab is favoured in width.
        return 1.5f;
    }

    /**
     * Shown from the title view on a repeat tap of tab 1. While it is null, a repeat tap only
     * switches the page.
     */
    private CommonPopupWindow popupWindow;
    private UgcMainFragment.TitleChange titleChange;

}
