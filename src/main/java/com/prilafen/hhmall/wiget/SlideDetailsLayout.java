package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages, one above the other, each as tall as the layout: pulling up past the end of the
 * front page opens the details behind it, and pulling down at the top of the details closes them.
 */
public class SlideDetailsLayout extends ViewGroup {
    /** Part of the height that a pull must pass to switch the page. */
    private static final float SWITCH_FRACTION = 0.2f;

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private final int touchSlop;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private float downY;
    private float offset;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /** Goes back to the front page; the pages switch at once, smooth or not. */
    public void smoothClose(boolean smooth) {
        moveTo(Status.CLOSE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int top = (int) offset;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
    }

    private View page(Status which) {
        return getChildAt(which == Status.CLOSE ? 0 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View page = page(status);
            if (status == Status.CLOSE && dy < -touchSlop && !page.canScrollVertically(1)) {
                return true;
            }
            return status == Status.OPEN && dy > touchSlop && !page.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float base = status == Status.CLOSE ? 0 : -getHeight();
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                offset = status == Status.CLOSE ? base + Math.min(0, dy) : base + Math.max(0, dy);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean passed = (status == Status.CLOSE ? -dy : dy) > getHeight() * SWITCH_FRACTION;
                Status target = passed ? (status == Status.CLOSE ? Status.OPEN : Status.CLOSE) : status;
                moveTo(target);
                return true;
            default:
                return true;
        }
    }

    private void moveTo(Status target) {
        offset = target == Status.CLOSE ? 0 : -getHeight();
        requestLayout();
        if (target != status) {
            status = target;
            if (listener != null) {
                listener.onStatucChanged(status);
            }
        }
    }
}
