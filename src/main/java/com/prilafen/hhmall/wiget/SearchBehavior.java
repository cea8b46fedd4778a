/*
 * A CoordinatorLayout behavior for a LinearLayout that declares any NoScrollViewPager sibling as
 * its dependency. Each time that pager changes, it logs the pager's top and scroll offset, then
 * defers to the default handling without moving the child.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.common.util.LogUtils;

public class SearchBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private static final String TAG = "SearchBehavior";

    public SearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        context.getResources().getDisplayMetrics();

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof NoScrollViewPager;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        LogUtils.debug(TAG, "dependency getTop:" + dependency.getTop() + ";getScrollY:" + dependency.getScrollY());
        // The base result reports that the child was not changed, which holds since nothing here
        // repositions it.
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
