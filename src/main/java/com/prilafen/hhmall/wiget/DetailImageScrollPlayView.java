/*
 * Shows a looping, auto-advancing pager of pictures given as URLs, with an indicator kept in step.
 * Each updateView stores the list and rebuilds the whole layout with a fresh adapter sized to it,
 * so the constructor's first build has no pages. Paging events are forwarded to the indicator.
 * Each page is an image view that reports taps through the adapter's click listener.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.prilafen.android.lib.base.ui.baseadapter.LoopViewPager;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BasePagerAdapter;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DetailImageScrollPlayView extends RelativeLayout {

    private Context mContext;
    private LoopViewPager viewPager;
    private BannerIndicator bottomIndicator;
    /**
     * Held as given, not copied; read by initView for the page count and by the adapter for each
     * page's URL.
     */
    private List<String> mData;

    public DetailImageScrollPlayView(Context context) {
        this(context, null);
    }

    public DetailImageScrollPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initView();
    }

    public void updateView(List<String> list) {
        mData = list;
        initView();
    }

    private void initView() {
        // A later update replaces the pager built by the one before.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_header_image_looper, this);
        viewPager = (LoopViewPager) view.findViewById(R.id.hh_home_banner);
        bottomIndicator = (BannerIndicator) view.findViewById(R.id.hh_home_indicator);
        // One page a picture URL; none until updateView hands the list.
        BannerPagerAdapter adapter = new BannerPagerAdapter(mData == null ? 0 : mData.size());
        viewPager.setAdapter(adapter);
        // Pages turn by themselves every 4000 ms.
        viewPager.setAutoPlay(true, 4000);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                bottomIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
              NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The indicator gets the pager's current item rather than the callback's position.
                int pos = viewPager.getCurrentItem();
                bottomIndicator.onPageSelected(pos);
              NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                bottomIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Each adapter has its own view cache, so a rebuild through updateView starts with an empty
     * one.
     */
    private class BannerPagerAdapter extends BasePagerAdapter {
        private SparseArray<BFImageView> mViewMap = new SparseArray<>();

        BannerPagerAdapter(int size) {
            super(size);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BFImageView imageView;
            // The first visit to a position inflates the image view, sets its URL and attaches the
            // tap handler. Later visits reuse the cached view, so each position's URL is set once.
            if (mViewMap.get(position) == null) {
                imageView = (BFImageView) LayoutInflater.from(mContext).inflate(R.layout.bf_image_view, container, false);
                imageView.setImageURL(mData.get(position));
                imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Taps are dropped unless an item click listener has been set on the
						// adapter.
						if (mVPItemOnClickListener != null) {
							mVPItemOnClickListener.onItemClick(v, position);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});
                mViewMap.put(position, imageView);
            } else {
                imageView = mViewMap.get(position);
            }
            container.addView(imageView);
            return imageView;
        }
    }

    private BasePagerAdapter.OnItemClickListener itemOnClickListener = new BasePagerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (position >= 0 && position < mData.size()) {
                List<String> list = mData;
                return;
            }
        }
    };
}
