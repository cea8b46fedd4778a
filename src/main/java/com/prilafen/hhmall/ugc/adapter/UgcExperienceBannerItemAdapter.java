/*
 * Supplies at most one row to a vlayout DelegateAdapter: an auto-scrolling image banner with a dot
 * indicator, shown only when setData has given a non-empty banner list. Each bind builds a new
 * UgcExperienceBannerPagerAdapter over the current bean and sets looping and auto-scroll from the
 * entry count. It then creates a CircleNavigator with one dot per entry and binds it to the pager.
 * A page tap logs an event and routes to that entry's redirect URL.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.circlenavigator.CircleNavigator;
import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.ugc.bean.BannerBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.ultraviewpager.UltraViewPager;

public class UgcExperienceBannerItemAdapter extends DelegateAdapter.Adapter<UgcExperienceBannerItemAdapter.BannerItemViewHolder> {
    private Context mContext;
    private BannerBean bannerBean;

    public UgcExperienceBannerItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item layout, matching getItemCount, which never exceeds 1.
        return new SingleLayoutHelper();
    }


    @Override
    public BannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hh_ugc_experience_banner_item_layout, parent, false);
        return new BannerItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BannerItemViewHolder holder, int position) {
        // A fresh pager adapter is created on every bind, so new data from setData is picked up
        // when the row is rebound.
        UgcExperienceBannerPagerAdapter adapter = new UgcExperienceBannerPagerAdapter(mContext, bannerBean);
        adapter.setOnItemClickListener(new BasePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the tapped page index, not the row position; the event id is
                // the base number plus that index.
                AnalyticsTracker.trackEvent(String.valueOf(Long.parseLong("203010500300040000") + position),
                        "社群-Banner-点击");
                PageRouter.route(mContext, bannerBean.getBannerList().get(position).getRedirectUrl());

            }
        });

        holder.banner.setAdapter(adapter);
        // One entry turns looping off and sets no auto-scroll, and the indicator is hidden below.
        // Two or more entries loop and auto-scroll with an interval of 3000.
        if (bannerBean.getBannerList().size() == 1) {
            holder.banner.setInfiniteLoop(false);
        } else {
            holder.banner.setInfiniteLoop(true);
            holder.banner.setAutoScroll(3000);
        }
        CircleNavigator circleNavigator = new CircleNavigator(mContext);
        // The selected dot is 10 dp and unselected dots are 5 dp.
        circleNavigator.setSelectedCircle(R.drawable.icon_main_category_indicator_red, AppUtils.dpToPx(mContext, 10.0F));
        circleNavigator.setNormalCircle(R.drawable.icon_main_category_indicator_gray, AppUtils.dpToPx(mContext, 5.0F));
        circleNavigator.setCircleCount(bannerBean.getBannerList().size());
        holder.indicator.setNavigator(circleNavigator);
        if (bannerBean.getBannerList().size() == 1) {
            holder.indicator.setVisibility(View.GONE);
        } else {
            holder.indicator.setVisibility(View.VISIBLE);
        }
        // Binding the indicator to the pager's inner ViewPager lets page changes move the selected
        // dot.
        ViewPagerHelper.bind(holder.indicator, holder.banner.getViewPager());

        // Requests another refresh if the navigator's dot count differs from the number of banner
        // entries.
        if (circleNavigator.getCircleCount() != bannerBean.getBannerList().size()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 only for a non-null bean with a non-empty list, so onBindViewHolder can read
        // the list and its first entry without further checks.
        if (bannerBean != null && !CollectionUtils.isEmpty(bannerBean.getBannerList())) {
            return 1;
        }
        return 0;
    }

    static class BannerItemViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager banner;
        MagicIndicator indicator;

        BannerItemViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.mine_banner);
            indicator = view.findViewById(R.id.mine_indicator);
        }
    }

}
