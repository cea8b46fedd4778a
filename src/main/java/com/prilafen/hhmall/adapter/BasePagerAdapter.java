package com.prilafen.hhmall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base ViewPager adapter whose page count is fixed at construction. Each page serves as its own
 * key, and subclasses call an optional item click listener.
 */
public class BasePagerAdapter extends PagerAdapter {

    private int mCount;

    protected OnItemClickListener mVPItemOnClickListener;

    public BasePagerAdapter(int count) {
        mCount = count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Subclasses return the page view itself from instantiateItem, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the key returned by instantiateItem is a View.
        container.removeView((View) object);
    }

    /**
     * 设置ViewPager Item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mVPItemOnClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
