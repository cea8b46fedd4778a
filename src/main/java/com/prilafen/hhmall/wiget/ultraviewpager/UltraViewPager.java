package com.prilafen.hhmall.wiget.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner pager of the served UltraViewPager library, under the app's package.
 */
public class UltraViewPager extends com.tmall.ultraviewpager.UltraViewPager {

    public UltraViewPager(Context context) {
        super(context);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
