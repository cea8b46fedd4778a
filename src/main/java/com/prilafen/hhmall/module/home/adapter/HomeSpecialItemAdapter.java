/*
 * Shows one promotional image for a single banner and routes to the banner's redirect target when
 * tapped. setBanner stores the banner and notifies, which moves getItemCount between 0 and 1.
 * Binding loads the image and sets a click listener that logs analytics first and then routes.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

/**
 * 特殊资源位
 */
public class HomeSpecialItemAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
    private Context context;
    /**
     * Null hides the section. The click listener reads this field at tap time, so a tap follows
     * the latest banner that was set.
     */
    private BannerBean banner;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((SpecialViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeSpecialItemAdapter(Context context) {
        this.context = context;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public SpecialViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SpecialViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_home_special_item_layout, parent, false));
    }

    public void bindItemViewHolder(SpecialViewHolder holder, int position) {
        // banner is non-null here, because getItemCount returns 0 whenever it is null and no row
        // is bound.
        ImageDisplayUtils.loadImage(context, holder.image, banner.imgUrl);
        // 点击
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.setUserId("102010000100160000");
                AnalyticsTracker.trackEvent("102010000100160000", "特殊促销资源位-点击");

                //下一级页面路由
                String redirectUrl = banner.redirectUrl;
                // A null or empty redirect URL still logs the click, but the tap goes nowhere.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    PageRouter.route(context, redirectUrl);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return banner == null ? 0 : 1;
    }

    static class SpecialViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        SpecialViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.home_special_item_image);
        }
    }
}
