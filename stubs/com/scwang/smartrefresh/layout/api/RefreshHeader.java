// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
// a refresh header, told of the pull and of each state change by the layout.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);
    int onFinish(@NonNull RefreshLayout layout, boolean success);
    boolean isSupportHorizontalDrag();
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
