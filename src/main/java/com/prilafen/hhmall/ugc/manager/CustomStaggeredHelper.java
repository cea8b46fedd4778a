/*
 * Staggered grid helper for vlayout whose constructors set the lane count and gap, defaulting to
 * one lane and a gap of 0.
 */
package com.prilafen.hhmall.ugc.manager;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;

public class CustomStaggeredHelper extends StaggeredGridLayoutHelper {
    /**
     * 默认构造器
     */
    public CustomStaggeredHelper() {
        this(1, 0);
    }

    /**
     * 指定lane数的构造器
     *
     * @param numItems lane数
     */
    public CustomStaggeredHelper(int numItems) {
        this(numItems, 0);
    }

    /**
     * 包含空白间隙的构造器
     *
     * @param numItems lane数
     * @param gap      空白间隙
     */
    public CustomStaggeredHelper(int numItems, int gap) {
        super();
        setLane(numItems);
        setGap(gap);
    }

    /**
     * The empty body means the parent's handling of item changes never runs for this helper.
     */
    @Override
    public void onItemsChanged(LayoutManagerHelper helper) {
        // 数据变化时不做处理
    }
}
