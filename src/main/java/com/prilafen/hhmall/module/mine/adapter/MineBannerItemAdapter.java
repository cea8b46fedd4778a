/*
 * Supplies a single-row banner section to a virtual-layout delegate list on the mine page. The row
 * exists only while user info with a non-empty banner list is set. Binding it builds a fresh pager
 * adapter over those banners, turns on auto-scrolling and attaches a circle indicator kept in step
 * with the pager. setUserInfo is the entry point: it replaces the data and triggers a full rebind.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.circlenavigator.CircleNavigator;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.ultraviewpager.UltraViewPager;

public class MineBannerItemAdapter extends DelegateAdapter.Adapter<MineBannerItemAdapter.MineBannerItemViewHolder> {

    private Context context;
    /**
     * Source of the banner list. It may be null until setUserInfo is called; getItemCount then
     * returns 0, so onBindViewHolder never runs with a null value.
     */
    private UserInfoBean userInfo;

    public MineBannerItemAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single layout helper lays out the one item this adapter reports.
        return new SingleLayoutHelper();
    }

    @Override
    public MineBannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_banner_item_layout, parent, false);
        return new MineBannerItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineBannerItemViewHolder viewHolder, int position) {
        // A new pager adapter is created on every bind, so the pages always come from the current
        // userInfo banner list.
        final MineBannerPagerAdapter pagerAdapter = new MineBannerPagerAdapter(context, userInfo.getBannerList());
        // The click listener logs an event whose id is the parsed long plus the banner index
        // (index 2 adds 2, and the sum is turned back into a string). It then routes to that
        // banner's redirect URL, reading userInfo when the click happens.
        pagerAdapter.setOnItemClickListener(new BasePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Event id is offset by the clicked banner index
                AnalyticsTracker.trackEvent(Long.parseLong("102010000500160001") + position + "", "banner-点击");
                PageRouter.route(context,userInfo.getBannerList().get(position).getRedirectUrl());
            }
        });
        viewHolder.viewPager.setAdapter(pagerAdapter);
        viewHolder.viewPager.setAutoScroll(3000);

        CircleNavigator circleNavigator = new CircleNavigator(context);
        // The selected dot uses a 10 dp size and the unselected dots 5 dp, each converted to
        // pixels for the current screen.
        circleNavigator.setSelectedCircle(R.drawable.icon_main_category_indicator_red, AppUtils.dp2px(context, 10.0F));
        circleNavigator.setNormalCircle(R.drawable.icon_main_category_indicator_gray, AppUtils.dp2px(context, 5.0F));
        // One dot per banner, matching the page count the pager adapter was given.
        circleNavigator.setCircleCount(userInfo.getBannerList().size());

        viewHolder.indicator.setNavigator(circleNavigator);

        // With one banner there is nothing to page between, so the indicator is hidden; two or
        // more banners show it.
        if (userInfo.getBannerList().size() == 1){
            viewHolder.indicator.setVisibility(View.GONE);
        } else {
            viewHolder.indicator.setVisibility(View.VISIBLE);
        }

        // Connects the indicator to the inner ViewPager so that page changes move the selected
        // dot.
        ViewPagerHelper.bind(viewHolder.indicator, viewHolder.viewPager.getViewPager());
    }

    @Override
    public int getItemCount() {
        // Returns 1 only when userInfo is set and its banner list is non-empty, and 0 otherwise.
        // That hides the section and keeps onBindViewHolder away from a null userInfo.
        return userInfo != null && !CollectionUtils.isEmpty(userInfo.getBannerList()) ? 1 : 0;
    }

    /**
     * Holds the pager and the indicator, looked up once from each inflated row.
     */
    static class MineBannerItemViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager viewPager;
        MagicIndicator indicator;

        MineBannerItemViewHolder(View itemView) {
            super(itemView);
            viewPager = (UltraViewPager) itemView.findViewById(R.id.mine_banner);
            indicator = (MagicIndicator) itemView.findViewById(R.id.mine_indicator);
        }
    }
}
