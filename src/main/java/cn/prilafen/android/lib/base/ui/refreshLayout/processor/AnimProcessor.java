package cn.prilafen.android.lib.base.ui.refreshLayout.processor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.ui.refreshLayout.utils.LogUtil;

/**
 * Moves a {@link TwinklingRefreshLayout}'s header and content: while pulled, on release, to the
 * refresh position and back. The layout hands its drags, releases, starts and finishes here; a
 * subclass set with {@link TwinklingRefreshLayout#setAnimatorProcessor} changes the movement.
 */
public class AnimProcessor {

    /** The layout's side: its views, settings and callbacks. */
    protected final TwinklingRefreshLayout.CoContext cp;

    protected DecelerateInterpolator decelerateInterpolator;

    /** The head stays out while refreshing (keep mode): later moves shift it instead of resizing. */
    protected boolean scrollHeadLocked;

    protected boolean isAnimHeadToRefresh;

    protected boolean isAnimHeadBack;

    protected boolean isAnimHeadHide;

    protected boolean isAnimOsTop;

    protected boolean isOverScrollTopLocked;

    public AnimProcessor(TwinklingRefreshLayout.CoContext cp) {
        this.cp = cp;
        decelerateInterpolator = new DecelerateInterpolator(8);
    }

    /** The finger has moved moveY (at most twice the max head height) down from where it began. */
    public void scrollHeadByMove(float moveY) {
        float offsetY = decelerateInterpolator.getInterpolation(moveY / cp.getMaxHeadHeight() / 2) * moveY / 2;
        View header = cp.getHeader();
        if (cp.isPureScrollModeOn() || (!cp.enableRefresh() && !cp.isOverScrollTopShow())) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }
        if (scrollHeadLocked && cp.isEnableKeepIView()) {
            header.setTranslationY(offsetY - header.getLayoutParams().height);
        } else {
            header.setTranslationY(0);
            header.getLayoutParams().height = (int) Math.abs(offsetY);
            header.requestLayout();
            cp.onPullingDown(offsetY);
        }
        if (!cp.isOpenFloatRefresh()) {
            cp.getTargetView().setTranslationY(offsetY);
        }
    }

    /** The finger is up: refresh when the head shows (nearly) its full height, else hide it. */
    public void dealPullDownRelease() {
        if (!cp.isPureScrollModeOn() && cp.enableRefresh()
                && getVisibleHeadHeight() >= cp.getHeadHeight() - cp.getTouchSlop()) {
            animHeadToRefresh();
        } else {
            animHeadBack(false);
        }
    }

    protected int getVisibleHeadHeight() {
        View header = cp.getHeader();
        return (int) (header.getLayoutParams().height + header.getTranslationY());
    }

    protected void transHeader(float offsetY) {
        cp.getHeader().setTranslationY(offsetY - cp.getHeader().getLayoutParams().height);
    }

    /** Moves the head to its refresh height, then refreshes. */
    public void animHeadToRefresh() {
        LogUtil.i("animHeadToRefresh");
        isAnimHeadToRefresh = true;
        animLayoutByTime(getVisibleHeadHeight(), cp.getHeadHeight(), animHeadUpListener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimHeadToRefresh = false;
                cp.getHeader().setVisibility(View.VISIBLE);
                cp.setRefreshVisible(true);
                if (cp.isEnableKeepIView()) {
                    if (!scrollHeadLocked) {
                        cp.setRefreshing(true);
                        cp.onRefresh();
                        scrollHeadLocked = true;
                    }
                } else {
                    cp.setRefreshing(true);
                    cp.onRefresh();
                }
            }
        });
    }

    /** Hides the head; with isFinishRefresh the refresh ends once it is hidden. */
    public void animHeadBack(final boolean isFinishRefresh) {
        LogUtil.i("animHeadBack, finishRefresh " + isFinishRefresh);
        isAnimHeadBack = true;
        if (isFinishRefresh && scrollHeadLocked && cp.isEnableKeepIView()) {
            cp.setPrepareFinishRefresh(true);
        }
        animLayoutByTime(getVisibleHeadHeight(), 0, animHeadUpListener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimHeadBack = false;
                cp.setRefreshVisible(false);
                if (isFinishRefresh && scrollHeadLocked && cp.isEnableKeepIView()) {
                    View header = cp.getHeader();
                    header.getLayoutParams().height = 0;
                    header.requestLayout();
                    header.setTranslationY(0);
                    scrollHeadLocked = false;
                    cp.setRefreshing(false);
                    cp.resetHeaderView();
                } else if (isFinishRefresh) {
                    cp.setRefreshing(false);
                    cp.resetHeaderView();
                }
            }
        });
    }

    /** Hides a refreshing head as the content is flung up at vy. */
    public void animHeadHideByVy(int vy) {
        if (isAnimHeadHide) {
            return;
        }
        isAnimHeadHide = true;
        vy = Math.abs(vy);
        if (vy < 5000) {
            vy = 8000;
        }
        animLayoutByTime(getVisibleHeadHeight(), 0, 5 * Math.abs(getVisibleHeadHeight() * 1000 / vy), animHeadUpListener,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimHeadHide = false;
                        cp.setRefreshVisible(false);
                        if (!cp.isEnableKeepIView()) {
                            cp.setRefreshing(false);
                            cp.onRefreshCanceled();
                            cp.resetHeaderView();
                        }
                    }
                });
    }

    /** Bounces past the top after a fling that reached it at vy over computeTimes steps. */
    public void animOverScrollTop(float vy, int computeTimes) {
        if (isOverScrollTopLocked) {
            return;
        }
        isOverScrollTopLocked = true;
        isAnimOsTop = true;
        cp.setStatePTD();
        int oh = (int) Math.abs(vy / computeTimes / 2);
        final int overHeight = Math.min(oh, cp.getOsHeight());
        final int time = overHeight <= 50 ? 115 : (int) (0.3 * overHeight + 100);
        animLayoutByTime(getVisibleHeadHeight(), overHeight, time, overScrollTopUpListener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollHeadLocked && cp.isEnableKeepIView() && cp.showRefreshingWhenOverScroll()) {
                    animHeadToRefresh();
                    isAnimOsTop = false;
                    isOverScrollTopLocked = false;
                    return;
                }
                animLayoutByTime(overHeight, 0, 2 * time, overScrollTopUpListener, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimOsTop = false;
                        isOverScrollTopLocked = false;
                    }
                });
            }
        });
    }

    protected ValueAnimator.AnimatorUpdateListener animHeadUpListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int height = (int) animation.getAnimatedValue();
            if (scrollHeadLocked && cp.isEnableKeepIView()) {
                transHeader(height);
            } else {
                View header = cp.getHeader();
                header.getLayoutParams().height = height;
                header.requestLayout();
                header.setTranslationY(0);
                cp.onPullDownReleasing(height);
            }
            if (!cp.isOpenFloatRefresh()) {
                cp.getTargetView().setTranslationY(height);
            }
        }
    };

    protected ValueAnimator.AnimatorUpdateListener overScrollTopUpListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int height = (int) animation.getAnimatedValue();
            View header = cp.getHeader();
            header.setVisibility(cp.isOverScrollTopShow() ? View.VISIBLE : View.GONE);
            if (scrollHeadLocked && cp.isEnableKeepIView()) {
                transHeader(height);
            } else {
                header.setTranslationY(0);
                header.getLayoutParams().height = height;
                header.requestLayout();
                cp.onPullDownReleasing(height);
            }
            cp.getTargetView().setTranslationY(height);
        }
    };

    public void animLayoutByTime(int start, int end, long time, ValueAnimator.AnimatorUpdateListener listener,
                                 Animator.AnimatorListener animatorListener) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(listener);
        if (animatorListener != null) {
            va.addListener(animatorListener);
        }
        va.setDuration(time);
        va.start();
    }

    public void animLayoutByTime(int start, int end, long time, ValueAnimator.AnimatorUpdateListener listener) {
        animLayoutByTime(start, end, time, listener, null);
    }

    /** Takes one millisecond a pixel. */
    public void animLayoutByTime(int start, int end, ValueAnimator.AnimatorUpdateListener listener,
                                 Animator.AnimatorListener animatorListener) {
        animLayoutByTime(start, end, Math.abs(start - end), listener, animatorListener);
    }
}
