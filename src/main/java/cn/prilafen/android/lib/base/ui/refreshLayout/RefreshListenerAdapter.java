package cn.prilafen.android.lib.base.ui.refreshLayout;

/**
 * What a {@link TwinklingRefreshLayout} tells: the pull and release, and the refresh to do.
 * Every call does nothing until overridden.
 */
public abstract class RefreshListenerAdapter {

    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    /** A pull released short of the refresh height. */
    public void onRefreshCanceled() {
    }
}
