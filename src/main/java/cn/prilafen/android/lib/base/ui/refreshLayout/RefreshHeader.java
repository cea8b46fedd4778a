package cn.prilafen.android.lib.base.ui.refreshLayout;

import android.view.View;

/**
 * The header that a {@link TwinklingRefreshLayout} shows above its content while it is pulled
 * down and while it refreshes.
 */
public interface RefreshHeader {

    View getView();

    /** The pull so far: fraction of headHeight (above 1 past it). */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has begun. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Back to the resting state once the header is hidden. */
    void reset();
}
