/*
 * Supplies the pages of a ViewPager banner, one page per SchoolBanner in the list. Each page shows
 * the banner image, and a tap sends the user to the banner's redirect URL. Pages are inflated
 * fresh in instantiateItem and attached to the container. The view itself is returned as the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BizSchoolBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import cn.prilafen.android.lib.base.router.PageRouter;

public class SchoolBannerAdapter extends PagerAdapter {

    private List<BizSchoolBean.SchoolBanner> banners;
    private Context context;

    public SchoolBannerAdapter(Context context, List<BizSchoolBean.SchoolBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a position.
        if (banners != null) {
            return banners.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates without a parent; the view reaches the container through addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.business_school_banner_item, null);
        BFImageView imageView = view.findViewById(R.id.image);

        // The banner is final so the click listener can capture this page's entry.
        final BizSchoolBean.SchoolBanner banner = banners.get(position);
        imageView.setImageURL(banner.getImageUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics enter and exit calls wrap the click body, and the click event is
                // tracked before routing happens.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("102010000300090000", "商学院banner-点击");
                PageRouter.route(context, banner.getRedirectUrl());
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

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
