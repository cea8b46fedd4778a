/*
 * Stretches a header at the top of a RecyclerView when the user drags down on it, then eases it
 * back, and can also scroll the header's content more slowly than the list for a parallax effect.
 * The header container comes from a HeaderFooterAdapter through intiHeaderContainer, which sizes
 * it from the screen width and sets mHeaderHeight, the base height every scale is measured
 * against. Touch handling turns finger movement into mLastScale and the container's layout height.
 * On release, ScalingRunnable posts frames that shrink the header back. A private scroll listener
 * applies the parallax and forwards each callback to the one listener given to
 * addRecyclerScrollListener.
 */
package com.prilafen.hhmall.wiget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.prilafen.hhmall.adapter.HeaderFooterAdapter;

public class PullToZoomRecyclerView extends RecyclerView {
    private static final String TAG = "PullToZoomListView";

    /**
     * Shrinks the header from its current stretched height toward mHeaderHeight by reposting
     * itself once per frame on the view's queue, until the eased scale reaches 1 or abortAnimation
     * sets the flag; touch handling checks mIsFinished before starting a new drag.
     */
    class ScalingRunnable implements Runnable {
        long mDuration;
        boolean mIsFinished = true;
        float mScale;
        long mStartTime;

        public void abortAnimation() {
            mIsFinished = true;
        }

        public boolean isFinished() {
            return mIsFinished;
        }

        public void run() {
            // Nothing to do if the animation was aborted, or if the header was not stretched when
            // startAnimation read its scale.
            if (mIsFinished || mScale <= 1.0D) {
                return;
            }

            // The elapsed time comes from the uptime clock, matching startAnimation. The eased
            // scale runs from mScale down to 1. For example, with mScale 1.5 at the halfway point
            // the interpolation is 0.96875, so f is about 1.016.
            float f = ((float) SystemClock.uptimeMillis() - (float) mStartTime) / (float) mDuration;
            f = mScale - (mScale - 1.0F) * sInterpolator.getInterpolation(f);
            ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
            // While still above base size, apply the height and post again for the next frame;
            // once f falls to 1 or below, the loop stops posting.
            if (f > 1.0F) {
                layoutParams.height = mHeaderHeight;
                layoutParams.height = ((int) (f * mHeaderHeight));
                mHeaderContainer.setLayoutParams(layoutParams);
                post(this);
                return;
            }

            mIsFinished = true;
        }

        public void startAnimation(long duration) {
            mStartTime = SystemClock.uptimeMillis();
            mDuration = duration;
            // The starting scale is the container's bottom edge over the base height; for example,
            // a bottom of 600 with mHeaderHeight 400 gives 1.5, and a value of 1 or less makes run
            // return at once.
            mScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
            mIsFinished = false;
            post(this);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener;
    private View mHeaderView;//头部UI
    private RelativeLayout mHeaderContainer;
    private boolean isZoomEnabled = true;//是否支持当前列表的header缩放
    private boolean isParallax = true;//是否支持视觉差滚动,即header交替滚动
    private ScalingRunnable mScalingRunnable;
    /**
     * Quintic ease-out, 1 + (t - 1)^5: it maps 0 to 0 and 1 to 1, moving fast at first and
     * flattening near the end, so the shrink slows as it nears the base height.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float input) {
            input -= 1.0F;
            return 1.0F + input * (input * (input * (input * input)));
        }
    };
    /**
     * -1 means no pointer is tracked; reset puts this and the three float tracking fields back to
     * -1 between gestures.
     */
    private int mActivePointerId = -1;
    /**
     * Base header height, replaced by setHeaderViewSize, and by the measured container height in
     * onLayout only while it is 0.
     */
    private int mHeaderHeight = 100;
    private float mHeaderScaleRadio = 9f / 16;//这里设置头部图片占快照宽高比为16:9
    private float mLastMotionY = -1.0F;
    private float mLastScale = -1.0F;
    /**
     * Upper bound for mLastScale, which is the screen height in units of mHeaderHeight and is
     * recomputed on every ACTION_DOWN.
     */
    private float mMaxScale = -1.0F;
    private int mScreenHeight;

    public PullToZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //设置头部高度与宽度的比例
    public void setmHeaderScaleRadio(float mHeaderRatio) {
        mHeaderScaleRadio = mHeaderRatio;
    }

    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    public void setZoomEnabled(boolean is) {
        isZoomEnabled = is;
    }

    public boolean isParallax() {
        return isParallax;
    }

    public void setParallax(boolean is) {
        isParallax = is;
    }

    private void endScaling() {
        mScalingRunnable.startAnimation(200L);
    }

    /**
     * This runs from the constructor, before any adapter is set, so the header lookup finds no
     * HeaderFooterAdapter yet; intiHeaderContainer has to be called again once the adapter is
     * attached.
     */
    private void init() {
        intiHeaderContainer();
        mScalingRunnable = new ScalingRunnable();
        addOnScrollListener(new RecyclerOnScrollListener());
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        // The upper bits of the action hold the index of the pointer that changed, as with
        // MotionEvent.ACTION_POINTER_INDEX_SHIFT of 8.
        int pointerIndex = event.getAction() >> 8;
        int pointId = event.getPointerId(pointerIndex);
        if (pointId == mActivePointerId) {
            // Tracking switches to pointer 0 only when the active pointer is not at index 0;
            // otherwise nothing changes here.
            if (pointerIndex != 0) {
                try {
                    mLastMotionY = event.getY(0);
                    mActivePointerId = event.getPointerId(0);
                    return;
                } catch (IllegalArgumentException e) {
                    LogUtils.error("PullToZoomListView", "IllegalArgumentException");
                    return;
                }
            }
        }
    }

    private void reset() {
        mActivePointerId = -1;
        mLastMotionY = -1.0F;
        mMaxScale = -1.0F;
        mLastScale = -1.0F;
    }

    public void intiHeaderContainer() {
        intiHeaderContainer(mHeaderScaleRadio);

    }

    /**
     * Needs a HeaderFooterAdapter with a header view and an Activity context, and casts the header
     * view to RelativeLayout. The height is the screen width times the ratio; for example, 1080 px
     * at 9/16 gives 607 px, with 607.5 truncated.
     */
    public void intiHeaderContainer(float radio) {
        if (getAdapter() instanceof HeaderFooterAdapter) {
            View headerView = ((HeaderFooterAdapter) getAdapter()).getHeaderView();
            if (headerView != null) {
                mHeaderContainer = (RelativeLayout) headerView;
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                mScreenHeight = metrics.heightPixels;
                int width = metrics.widthPixels;
                this.mHeaderScaleRadio = radio;
                setHeaderViewSize(width, (int) (width * mHeaderScaleRadio));
            } else {
                LogUtils.error(TAG, "header's root view must be RelativeLayout");
            }
        }
    }

    /**
     * Stores the view used for parallax only when a header container already exists, so call this
     * after intiHeaderContainer has found one.
     */
    public void setHeaderView(View header) {
        if (mHeaderContainer != null) {
            mHeaderView = header;
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public RelativeLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isZoomEnabled()) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        // On ACTION_DOWN, stop any running shrink and record the gesture's start values. Doing
        // this here as well as in onTouchEvent matters because a child that consumes the down
        // event keeps it from reaching onTouchEvent. For example, a 1920 px screen with base
        // height 400 caps the scale at 4.8.
        if ((event.getAction() & 0xFF) == 0) {
            if (!mScalingRunnable.mIsFinished) {
                mScalingRunnable.abortAnimation();
            }
            mLastMotionY = event.getY();
            mActivePointerId = event.getPointerId(0);
            mMaxScale = ((float) mScreenHeight / mHeaderHeight);
            mLastScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Takes the measured height only when the base height is 0; the default of 100 or a value
        // from setHeaderViewSize is left as is.
        if (mHeaderContainer != null && mHeaderHeight == 0) {
            mHeaderHeight = (mHeaderContainer.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isZoomEnabled()) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                LogUtils.error("PullToZoomListView", "IllegalArgumentException");
                return true;
            }
        }

        // The MotionEvent action codes are 0 down, 1 up, 2 move, 3 cancel, 4 outside, and 5
        // pointer down.
        switch (event.getAction() & 255) {
            default:
                break;
            case 2:
                // A move from a pointer that is not being tracked falls through to normal
                // scrolling.
                int i = event.findPointerIndex(mActivePointerId);
                if (i == -1) {
                    break;
                }
                try {
                    if (mLastMotionY == -1.0F) {
                        mLastMotionY = event.getY(i);
                    }
                    // Zooming applies only while the header is fully in view; once its bottom is
                    // above mHeaderHeight, the list scrolls as usual.
                    if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                        ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
                        // Only half the finger travel is added, so the header grows at half the
                        // drag distance. With mHeaderHeight 400, bottom 400 and mLastScale 1, an
                        // 80 px drag gives (480/400 - 1)/2 + 1 = 1.1, which is a height of 440.
                        float f = ((event.getY(i) - mLastMotionY + mHeaderContainer.getBottom()) / mHeaderHeight
                                - mLastScale) / 2.0F + mLastScale;
                        // Dragging up with the header at base size restores its exact height and
                        // lets the list scroll instead.
                        if ((mLastScale <= 1.0D) && (f < mLastScale)) {
                            layoutParams.height = mHeaderHeight;
                            mHeaderContainer.setLayoutParams(layoutParams);
                            try {
                                return super.onTouchEvent(event);
                            } catch (IllegalArgumentException e) {
                                LogUtils.error("PullToZoomListView", "IllegalArgumentException");
                                return true;
                            }
                        } else {
                            // The scale is clamped to the range 1 to mMaxScale, and the height is
                            // applied only while it stays below the screen height. Returning true
                            // keeps the list itself still during the stretch.
                            mLastScale = Math.min(Math.max(f, 1.0F), mMaxScale);
                            layoutParams.height = ((int) (mHeaderHeight * mLastScale));
                            if (layoutParams.height < mScreenHeight) {
                                mHeaderContainer.setLayoutParams(layoutParams);
                            }
                            mLastMotionY = event.getY(i);
                            return true;
                        }
                    }
                    // Keeps the reference y current, so a later stretch measures from where the
                    // finger is now and not from the down position.
                    mLastMotionY = event.getY(i);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("PullToZoomListView", "IllegalArgumentException");
                    return true;
                }
                break;
            case 0:
            case 4:
                if (!mScalingRunnable.mIsFinished) {
                    mScalingRunnable.abortAnimation();
                }

                mLastMotionY = event.getY();
                mActivePointerId = event.getPointerId(0);

                mMaxScale = ((float) mScreenHeight / mHeaderHeight);
                mLastScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
                break;
            case 1:
                // endScaling does not use the cleared fields; startAnimation reads the container's
                // bottom directly.
                reset();
                endScaling();
                break;
            case 3:
                try {
                    int j = event.getActionIndex();
                    mLastMotionY = event.getY(j);
                    mActivePointerId = event.getPointerId(j);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("PullToZoomListView", "IllegalArgumentException");
                }
                reset();
                endScaling();

                break;
            case 5:
                // Re-reads y for the pointer tracked after onSecondaryPointerUp, so the next move
                // measures from it.
                onSecondaryPointerUp(event);
                try {
                    mLastMotionY = event.getY(event.findPointerIndex(mActivePointerId));
                } catch (IllegalArgumentException e) {
                    LogUtils.error("PullToZoomListView", "IllegalArgumentException");
                }

        }
        // Each case that does not return early also goes through normal RecyclerView handling; an
        // IllegalArgumentException from it is logged and the event is reported as handled.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtils.error("PullToZoomListView", "IllegalArgumentException");
        }
        return true;
    }

    /**
     * Creates list-style layout params if the container has none, and makes height the new base
     * for all scale math.
     */
    public void setHeaderViewSize(int width, int height) {
        if (mHeaderContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(width, height);
        }
        ((ViewGroup.LayoutParams) layoutParams).width = width;
        ((ViewGroup.LayoutParams) layoutParams).height = height;
        mHeaderContainer.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        mHeaderHeight = (height);
    }

    /**
     * Holds a single listener, so a second call replaces the first; it gets every scroll callback
     * after the parallax step.
     */
    public void addRecyclerScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    private class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (mHeaderContainer == null) {
                return;
            }

            // This is how far the container's bottom sits above the base height, meaning how much
            // of the header has scrolled off the top; for example, base 400 and bottom 300 give
            // 100.
            float headerVisiblePartHeight = mHeaderHeight - mHeaderContainer.getBottom();
            if (mHeaderView == null) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
                return;
            }

            if(isParallax()){
                // While the header is partly scrolled off, its content is shifted down by 65% of
                // the hidden amount (100 hidden gives scrollTo(0, -65)), so the content moves up
                // at 35% of the list's speed. Fully shown or fully gone puts it back at 0.
                if (headerVisiblePartHeight > 0 && headerVisiblePartHeight < mHeaderHeight) {
                    mHeaderView.scrollTo(0, (-(int) (headerVisiblePartHeight * 0.65)));
                } else if (mHeaderView.getScrollY() != 0) {
                    mHeaderView.scrollTo(0, 0);
                }
            }
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }
}
