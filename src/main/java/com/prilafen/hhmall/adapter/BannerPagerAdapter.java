/*
 * Supplies banner image pages to a ViewPager. The page count is fixed at construction from the
 * banner list size. instantiateItem inflates an image view, loads the banner's image URL, routes
 * clicks with the page position to the listener from BasePagerAdapter, and adds the view to the
 * container. The base class removes the view on destroy.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter{
    private SparseArray<BFImageView> cachedViews = new SparseArray<>();
    private Context context;
    private List<BannerBean> banners;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final BFImageView imageView;
        // When the sparse array holds no view for this position, a new one is built. Otherwise the
        // stored one is reused.
        if (cachedViews.get(position) == null) {
            imageView = (BFImageView) LayoutInflater.from(context).inflate(R.layout.bf_image_view, container, false);
            imageView.setImageURL(banners.get(position).imgUrl);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The listener is optional, and clicks are ignored until
                    // setOnItemClickListener is called.
                    if (mVPItemOnClickListener != null) {
                        mVPItemOnClickListener.onItemClick(view, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            cachedViews.get(position, imageView);
        } else {
            imageView = cachedViews.get(position);
        }
        container.addView(imageView);
        return imageView;
    }

    /**
     * Zero pages, with no banners or context, so instantiateItem must not be reached in this
     * state.
     */
    protected BannerPagerAdapter() {
        super(0);
    }

    protected BannerPagerAdapter(Context context, List<BannerBean> banners) {
        // banners must be non-null. The count is fixed here, so later changes to the list's size
        // do not change getCount.
        super(banners.size());
        this.banners = banners;
        this.context = context;
    }
}
