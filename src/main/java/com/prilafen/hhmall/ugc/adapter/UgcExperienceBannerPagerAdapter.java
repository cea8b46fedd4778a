/*
 * Supplies the banner's pages: the base adapter receives the entry count, and each page is a
 * BFImageView that loads that entry's image URL. Creating a page logs an exposure event and adds
 * the view to the container. Taps are forwarded to the base class's item listener with the page
 * index, which UgcExperienceBannerItemAdapter uses for routing.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.ugc.bean.BannerBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class UgcExperienceBannerPagerAdapter extends BasePagerAdapter {
    private Context mContext;
    private BannerBean mBannerBeans;
    /**
     * Keyed by page position and read in instantiateItem to decide whether a new view is inflated.
     */
    private SparseArray<BFImageView> mViewMap = new SparseArray<>();

    UgcExperienceBannerPagerAdapter(Context context, BannerBean bannerBean) {
        super(bannerBean.getBannerList().size());
        mBannerBeans = bannerBean;
        mContext = context;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Logged on every page creation with the same fixed id and an empty label, whatever the
        // position.
        AnalyticsTracker.trackEventWithLabel("203010500300040000", "banner-曝光", "");
        BFImageView ImageView;
        if (mViewMap.get(position) == null) {
            ImageView = (BFImageView) LayoutInflater.from(mContext).inflate(R.layout.bf_image_view, container, false);
            ImageView.setImageURL(mBannerBeans.getBannerList().get(position).getImgUrl());
            ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The listener is optional; while it is null, tapping a page does nothing.
                    if (mVPItemOnClickListener != null) {
                        mVPItemOnClickListener.onItemClick(view, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mViewMap.get(position, ImageView);
        } else {
            ImageView = mViewMap.get(position);
        }
        container.addView(ImageView);
        return ImageView;
    }
}
