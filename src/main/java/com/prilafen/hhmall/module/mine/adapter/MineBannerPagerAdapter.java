/*
 * Pager adapter that shows one image per banner. Each page inflates an image view, loads the
 * banner's image URL into it and forwards clicks, with the page position, to the listener held by
 * the base class. The base class receives the banner count at construction. Every instantiation
 * logs an exposure event, and the page view is added to the container and returned as the page's
 * key.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MineBannerPagerAdapter extends BasePagerAdapter {

    /**
     * Keyed by page position; the branch below reuses a stored view whenever one is present for
     * that position.
     */
    private SparseArray<BFImageView> viewCache = new SparseArray<>();
    private List<UserInfoBean.BannerListBean> banners = new ArrayList<>();
    private Context context;

    MineBannerPagerAdapter(Context context, List<UserInfoBean.BannerListBean> banners) {
        // banners must be non-null, because its size is read here to give the base class its page
        // count.
        super(banners.size());

        this.banners = banners;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Logged on every instantiation, so a page that is created again logs again.
        AnalyticsTracker.trackEventWithLabel("102010000500160000", "banner-曝光", "");
        BFImageView imageView;

        if (viewCache.get(position) == null) {
            imageView = (BFImageView) LayoutInflater.from(context).inflate(R.layout.bf_image_view, container, false);
            imageView.setImageURL(banners.get(position).getImgUrl());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // A click does nothing when no listener has been set on the base adapter.
                    if (mVPItemOnClickListener != null) {
                        mVPItemOnClickListener.onItemClick(view, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            viewCache.get(position, imageView);
        } else {
            imageView = viewCache.get(position);
        }

        // The view is added to the container and also returned, so the same view object serves as
        // the page key.
        container.addView(imageView);
        return imageView;
    }
}
