/*
 * Pages a banner carousel from a list of banner items, each page an image loaded from its URL. A
 * tap logs an analytics event and then passes the item's click URL to PageRouter. Each page is
 * inflated fresh in instantiateItem and removed in destroyItem, and the view itself serves as the
 * page key, which isViewFromObject checks by identity.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProfitBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import cn.prilafen.android.lib.base.router.PageRouter;

import java.util.List;

public class ProfitBannerAdapter extends PagerAdapter {

    private Context context;
    private List<ProfitBean.BannerListBean> banners;

    public ProfitBannerAdapter(Context context, List<ProfitBean.BannerListBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null banner list yields zero pages instead of failing.
        return null != banners ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.business_school_banner_item, null);
        BFImageView bannerImage = (BFImageView) view.findViewById(R.id.image);
        // Final so the click listener keeps this position's item.
        final ProfitBean.BannerListBean bannerItem = banners.get(position);
        bannerImage.setImageURL(bannerItem.getBannerImageUrl());
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The event is logged before routing, so it is recorded even if routing leaves the
                // page.
                AnalyticsTracker.trackEvent("102010000300100000", "页面中部广告位-点击");
                PageRouter.route(context, bannerItem.getBannerClickUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
