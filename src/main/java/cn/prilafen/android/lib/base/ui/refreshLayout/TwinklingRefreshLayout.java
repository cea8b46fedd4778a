package cn.prilafen.android.lib.base.ui.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.prilafen.android.lib.base.ui.refreshLayout.processor.AnimProcessor;

/**
 * Pull to refresh around one content view: pulling down while the content is at its top shows
 * the header; released past the header's height it refreshes (the listener's onRefresh) until
 * {@link #finishRefresh()}, else it springs back. The movement is the {@link AnimProcessor}'s
 * ({@link #setAnimatorProcessor}); it reaches the layout through {@link #getCp()}.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshHeader header;
    private RefreshListenerAdapter listener;
    private final FrameLayout headerContainer;
    private final int headHeight;
    private final int maxHeadHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean floatRefresh;
    private boolean overScrollTopShow = true;
    private boolean overScrollRefreshShow = true;
    private boolean refreshing;
    private boolean refreshVisible;
    private float downY;
    private boolean dragging;
    private final CoContext cp = new CoContext();
    private AnimProcessor animProcessor = new AnimProcessor(cp);

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (80 * density);
        maxHeadHeight = (int) (120 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerContainer) {
                return getChildAt(i);
            }
        }
        return headerContainer;
    }

    /** The layout's side that an {@link AnimProcessor} works on. */
    public CoContext getCp() {
        return cp;
    }

    public void setAnimatorProcessor(AnimProcessor processor) {
        if (processor != null) {
            animProcessor = processor;
        }
    }

    public void setHeaderView(RefreshHeader header) {
        this.header = header;
        headerContainer.removeAllViews();
        if (header != null && header.getView() != null) {
            headerContainer.addView(header.getView());
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    /** This layout loads no more at the bottom. */
    public void setEnableLoadmore(boolean enable) {
    }

    /** This layout does not bounce past the content's ends by itself. */
    public void setEnableOverScroll(boolean enable) {
    }

    /** true: the header shows over the content, which stays in place. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setOverScrollRefreshShow(boolean show) {
        overScrollRefreshShow = show;
    }

    public void setOverScrollTopShow(boolean show) {
        overScrollTopShow = show;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and refreshes, as a full pull would. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cp.setStatePTD();
                animProcessor.animHeadToRefresh();
            }
        });
    }

    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        if (listener != null) {
            listener.onFinishRefresh();
        }
        animProcessor.animHeadBack(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == headerContainer || !content.canScrollVertically(-1);
                if (ev.getY() - downY > touchSlop && atTop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !onInterceptTouchEvent(ev)) {
            return super.onTouchEvent(ev)
                    || (enableRefresh && !refreshing && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = Math.max(0, Math.min(maxHeadHeight * 2, ev.getY() - downY));
                animProcessor.scrollHeadByMove(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animProcessor.dealPullDownRelease();
                return true;
            default:
                return true;
        }
    }

    /**
     * The layout's views, settings and callbacks, as an {@link AnimProcessor} sees them. Offsets
     * are in pixels; the header and listener get them as fractions of the head height.
     */
    public class CoContext {

        public View getHeader() {
            return headerContainer;
        }

        public View getTargetView() {
            return content();
        }

        public int getHeadHeight() {
            return headHeight;
        }

        public int getMaxHeadHeight() {
            return maxHeadHeight;
        }

        /** The height of a bounce past the top. */
        public int getOsHeight() {
            return headHeight;
        }

        public int getTouchSlop() {
            return touchSlop;
        }

        public boolean enableRefresh() {
            return enableRefresh;
        }

        public boolean isOverScrollTopShow() {
            return overScrollTopShow;
        }

        public boolean showRefreshingWhenOverScroll() {
            return overScrollRefreshShow;
        }

        /** Pure scroll mode (bounce only, no refresh) is never on here. */
        public boolean isPureScrollModeOn() {
            return false;
        }

        public boolean isOpenFloatRefresh() {
            return floatRefresh;
        }

        /** The header stays out while refreshing. */
        public boolean isEnableKeepIView() {
            return true;
        }

        public boolean isRefreshing() {
            return refreshing;
        }

        public void setRefreshing(boolean value) {
            refreshing = value;
        }

        public boolean isRefreshVisible() {
            return refreshVisible;
        }

        public void setRefreshVisible(boolean value) {
            refreshVisible = value;
        }

        /** The finish has begun; the head is on its way back. */
        public void setPrepareFinishRefresh(boolean value) {
        }

        /** The movement now under way is at the top (pull down). */
        public void setStatePTD() {
        }

        public void onPullingDown(float offsetY) {
            if (header != null) {
                header.onPullingDown(offsetY / headHeight, maxHeadHeight, headHeight);
            }
            if (listener != null) {
                listener.onPullingDown(TwinklingRefreshLayout.this, offsetY / headHeight);
            }
        }

        public void onPullDownReleasing(float offsetY) {
            if (header != null && !refreshing) {
                if (offsetY == 0) {
                    header.reset();
                } else {
                    header.onPullingDown(offsetY / headHeight, maxHeadHeight, headHeight);
                }
            }
            if (listener != null) {
                listener.onPullDownReleasing(TwinklingRefreshLayout.this, offsetY / headHeight);
            }
        }

        public void onRefresh() {
            if (header != null) {
                header.startAnim(maxHeadHeight, headHeight);
            }
            if (listener != null) {
                listener.onRefresh(TwinklingRefreshLayout.this);
            }
        }

        public void onRefreshCanceled() {
            if (listener != null) {
                listener.onRefreshCanceled();
            }
        }

        public void resetHeaderView() {
            if (header != null) {
                header.reset();
            }
        }

        public void startRefresh() {
            TwinklingRefreshLayout.this.startRefresh();
        }

        public void finishRefresh() {
            TwinklingRefreshLayout.this.finishRefresh();
        }
    }
}
