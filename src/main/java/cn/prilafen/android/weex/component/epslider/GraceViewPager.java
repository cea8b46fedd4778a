/*
 * Extends ViewPager with timed auto-play, a scroll lock, a slower custom scroller and scroll
 * offsets that survive width changes, and reports touches to a Weex gesture listener. Auto-play is
 * a main-thread Handler message with what = 1 that pages forward and posts itself again after
 * intervalTime. Touch down or move removes the pending message, and lifting or cancelling posts it
 * again while autoPlaying is set. The adapter calls applyPageTransform during binding, which uses
 * the transformer kept from setPageTransformer.
 */
package cn.prilafen.android.weex.component.epslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.taobao.weex.ui.view.WXSmoothScroller;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Field;

public class GraceViewPager extends ViewPager implements WXGestureObservable{

    private final int initialPage = 1;
    private boolean autoPlaying;
    /**
     * Auto-play interval in milliseconds; 3000 by default and read again at each tick, so a new
     * value takes effect from the next post.
     */
    private long intervalTime = 3 * 1000;
    private PageMarginHelper.ScrollOffsetKeeper scrollHelper;
    private boolean scrollable = true;
    private WXGesture gestureListener;
    private PageTransformer pageTransformer;
    private WXSmoothScroller smoothScroller;
    /**
     * The Looper.getMainLooper() handler runs scrollToNext on the UI thread; the loop continues
     * until its messages are removed.
     */
    private Handler autoPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WXLogUtils.d("[CircleViewPager] trigger auto play action");
                scrollToNext();
                sendEmptyMessageDelayed(1, intervalTime);
                return;
            }

            super.handleMessage(msg);
        }
    };

    public GraceViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        scrollHelper = new PageMarginHelper.ScrollOffsetKeeper();
        initScroller();
    }

    private void initScroller() {
        if (isInEditMode()) {
            return;
        }
        try {
            // Swaps ViewPager's private scroller, built with the pager's own interpolator, for a
            // WXSmoothScroller through reflection; if the fields are not found the error is logged
            // and the stock scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            smoothScroller = new WXSmoothScroller(getContext(), (Interpolator) interpolator.get(null));
            smoothScroller.setScrollFactor(3.0D);
            scroller.set(this, smoothScroller);
        } catch (Exception e) {
            WXLogUtils.e("[CircleViewPager] postInitViewPager: ", e);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, touches are consumed without paging.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Locking also ignores programmatic scrolls, including those from PageMarginHelper and
        // ScrollOffsetKeeper.
        if (scrollable) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Within this method r is the layout coordinate; r - l is the new width used to rescale
        // scrollX.
        scrollHelper.adjustScroll(this, r - l);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer, int pageLayerType) {
        super.setPageTransformer(reverseDrawingOrder, transformer, pageLayerType);
        // Kept so applyPageTransform can call the transformer directly.
        pageTransformer = transformer;
    }

    public void startAutoPlay() {
        autoPlaying = true;
        // Clearing first keeps one tick chain; two pending chains would page twice per interval.
        autoPlayHandler.removeCallbacksAndMessages(null);
        autoPlayHandler.sendEmptyMessageDelayed(1, intervalTime);
    }

    /**
     * Leaves autoPlaying set, so the next ACTION_UP or ACTION_CANCEL resumes the cycle;
     * stopAutoPlay clears the flag so it does not.
     */
    public void suspendAutoPlay() {
        autoPlayHandler.removeCallbacksAndMessages(null);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        autoPlayHandler.removeCallbacksAndMessages(null);
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each release restarts the full interval, so a page is never advanced during or right
        // after a drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //autoPlay
                autoPlayHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                //autoPlay
                if (isAutoPlaying()) {
                    autoPlayHandler.sendEmptyMessageDelayed(1, intervalTime);
                }
                break;
        }

        boolean result = super.dispatchTouchEvent(event);
        if (gestureListener != null) {
            // The gesture listener sees every event, and its result is ORed with the pager's.
            result |= gestureListener.onTouch(this, event);
        }
        return result;
    }

    public void clearAutoPlayMessages() {
        autoPlayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void registerGestureListener(WXGesture onTouchListener) {
        this.gestureListener = onTouchListener;
    }

    public WXGesture getGestureListener() {
        return gestureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager throws IllegalStateException when the adapter count changed without a
        // notification; notifying then measuring once more lets measurement complete.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            WXLogUtils.w(e.toString());
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private void scrollToNext() {
        // At the last position it jumps to 0 without animation; e.g. when looping with count 1024,
        // position 1023 goes straight to 0.
        int count = getAdapter().getCount();
        if (getCurrentItem() == count - 1) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public void applyPageTransform(View page, int position) {
        int curPos = getCurrentItem();
        // The current page is left untransformed; pages to its right get offset 1 and to its left
        // -1, as if a full page away; a transformer must have been set.
        if (position == curPos) {
            return;
        }
        pageTransformer.transformPage(page, position > curPos ? 1 : -1);
    }

    @Deprecated
    @Override
    public void setPageMargin(int marginPixels) {
        super.setPageMargin(marginPixels);
    }

    public void setGracePageMargin(int marginPixels) {
        PageMarginHelper.applyPageMargin(this, marginPixels);
    }
}
