package cn.prilafen.android.lib.base.ui.refreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull to refresh around one content view: pulling down while the content is at its top shows
 * the header; released past the header's height it refreshes (the listener's onRefresh) until
 * {@link #finishRefresh()}, else it springs back.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshHeader header;
    private RefreshListenerAdapter listener;
    private final FrameLayout headerContainer;
    private float headHeight;
    private float maxHeadHeight;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 120 * density;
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
        return null;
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

    /** This layout does not bounce past the content's ends. */
    public void setEnableOverScroll(boolean enable) {
    }

    /** The header always pushes the content down here. */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setOverScrollTopShow(boolean show) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and refreshes, as a full pull would. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        animateTo(headHeight);
        beginRefresh();
    }

    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        animateTo(0);
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    private void beginRefresh() {
        refreshing = true;
        if (header != null) {
            header.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void setPull(float offset) {
        headerContainer.getLayoutParams().height = (int) offset;
        headerContainer.requestLayout();
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (offset == 0 && header != null) {
            header.reset();
        }
    }

    private void animateTo(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(headerContainer.getLayoutParams().height, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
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
                boolean atTop = content == null || !content.canScrollVertically(-1);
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
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float offset = Math.max(0, Math.min(maxHeadHeight, (ev.getY() - downY) / 2));
        float fraction = offset / headHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPull(offset);
                if (header != null) {
                    header.onPullingDown(fraction, maxHeadHeight, headHeight);
                }
                if (listener != null) {
                    listener.onPullingDown(this, fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onPullDownReleasing(this, fraction);
                }
                if (offset >= headHeight) {
                    animateTo(headHeight);
                    beginRefresh();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
