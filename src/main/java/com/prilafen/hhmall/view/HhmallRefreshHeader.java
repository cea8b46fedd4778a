/*
 * Drives a HhmallRefreshBg scene from SmartRefreshLayout callbacks by giving each refresh phase
 * its own range of the animation's progress. Pulling feeds 0 to 0.36, release plays 0.36 to 0.6,
 * refreshing loops 0.6 to 0.8, and finishing plays 0.8 to 1.0, after which the scene resets to 0.
 * onInitialized must run before any Refreshing or RefreshFinish state, because it builds the
 * animators that onStateChanged starts. setUp supplies the scene, and every phase reaches it
 * through onMoving.
 */
package com.prilafen.hhmall.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;

public class HhmallRefreshHeader extends FalsifyHeader implements RefreshHeader {

    protected RefreshLayout mRefreshLayout;
    protected RefreshKernel mRefreshKernel;
    protected HhmallRefreshBg mSceneView;

    /**
     * The last percent passed to the scene. PullDownCanceled animates from this value back to 0.
     */
    protected  float mCurrentPercent;
    private RefreshState mState;
    private ValueAnimator refreshingAnimator;
    private ValueAnimator finishAnimator;
    private ValueAnimator refreshAnimator;

    /**
     * The last nonnegative offset seen, which lets onMoving reset the scene only once when the
     * offset goes negative.
     */
    protected int mOffset = 0;
    protected boolean mIsRefreshing = false;
    protected AnimatorSet mFlyAnimator;
    AnimatorSet animatorSet;

    public HhmallRefreshHeader(Context context) {
        super(context);
    }

    public HhmallRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HhmallRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return super.isSupportHorizontalDrag();
    }

    /**
     * Only isDragging, percent and offset are read. Every internal call passes isDragging as true,
     * so those calls are never skipped by the refreshing check.
     */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging || !mIsRefreshing) {
            // For example, with mOffset 40 an offset of -5 is clamped to offset 0 and percent 0,
            // so the scene resets. A further negative offset finds mOffset 0 and returns without
            // doing anything.
            if (offset < 0) {
                if (mOffset <= 0) {
                    return;
                }
                offset = 0;
                percent = 0;
            }
            mOffset = offset;
            mCurrentPercent = percent;
            // With no scene set, only the stored offset and percent change.
            if (mSceneView != null) {
                mSceneView.updatePercent(percent);
                mSceneView.postInvalidate();
            }
        }
    }

    /**
     * Pull progress is capped at 0.36, where the release animator begins, so releasing continues
     * without a jump. For example, 0.5 is sent as 0.36 and 0.2 as 0.2. A zero or negative percent
     * is stored but sent nowhere.
     */
    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        super.onPullingDown(percent, offset, headerHeight, extendHeight);
        mCurrentPercent = percent;
        if(mCurrentPercent >0){
            if(mCurrentPercent >0.36){
                onMoving(true, 0.36f, 0, 0, 0);
            }else {
                onMoving(true, mCurrentPercent, 0, 0, 0);
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        super.onReleasing(percent, offset, headerHeight, extendHeight);
        LogUtils.debug("refresh","onReleasing"+percent+"percent"+offset+"headHeight"+headerHeight+"extendHeight"+extendHeight);
    }

    /**
     * 刷新释放时回调
     * @param layout          RefreshLayout {@link RefreshLayout}
     */

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
        super.onRefreshReleased(layout, headerHeight, extendHeight);
    }

    /**
     * 开始处理动画
     * @param refreshLayout      RefreshLayout {@link RefreshLayout}
     */

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        super.onStartAnimator(refreshLayout, headerHeight, extendHeight);
        LogUtils.debug("refresh","Refreshing"+headerHeight+"extendHeight"+extendHeight);
        ValueAnimator valueAnimator =ValueAnimator.ofFloat(extendHeight, 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        valueAnimator.start();
    }

    /**
     * The new state is stored before the switch, so mState reflects it even for the states that
     * only log.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mState = newState;
        switch (newState) {
            case None:
                LogUtils.debug("refresh","None");
                break;
            case PullDownToRefresh:
                LogUtils.debug("refresh","PullDownToRefresh");
                break;
            case PullDownCanceled:
                LogUtils.debug("refresh","PullDownCanceled");
                // Eases the scene from wherever the pull stopped (0.25, say) back to 0 over 300
                // ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentPercent, 0f);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        onMoving(true, (float) valueAnimator.getAnimatedValue(), 0, 0, 0);
                    }
                });
                valueAnimator.start();
                break;
            case ReleaseToRefresh:
                LogUtils.debug("refresh","ReleaseToRefresh");
                break;
            case Refreshing:
                LogUtils.debug("refresh","Refreshing");
                // Plays the 0.36 to 0.6 release followed by the endlessly repeating 0.6 to 0.8
                // loop, so the set never ends by itself. animatorSet is null until onInitialized
                // has run.
                animatorSet.start();
                break;
            case RefreshFinish:
                LogUtils.debug("refresh","RefreshFinish");
                // cancel() stops the release and refreshing phases before the finish phase runs
                // from 0.8 to 1.0.
                animatorSet.cancel();
                finishAnimator.start();
                break;
            default:
                break;
        }
    }

    /**
     * Builds every animator once, when the layout first initializes the header. The later state
     * callbacks depend on them.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        mRefreshLayout = kernel.getRefreshLayout();
        // Keeps the content from moving down with the header while the user pulls.
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        refreshAnimator = ValueAnimator.ofFloat(0.36f,0.6f);
        refreshAnimator.setDuration(200);
        refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onMoving(true, (float) valueAnimator.getAnimatedValue(), 0, 0, 0);
                LogUtils.debug("refresh","Refreshing");
            }
        });
        refreshingAnimator = ValueAnimator.ofFloat(0.6f,0.8f);
        // No duration is set, so each pass uses ValueAnimator's default duration before it
        // restarts.
        refreshingAnimator.setRepeatMode(ValueAnimator.RESTART);
        refreshingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onMoving(true, (float) animation.getAnimatedValue(), 0, 0, 0);
            }
        });
        finishAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        finishAnimator.setDuration(200);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onMoving(true, (float) animation.getAnimatedValue(), 0, 0, 0);
            }
        });
        // The set is used for Refreshing, while finishAnimator is started on its own at
        // RefreshFinish.
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(refreshAnimator, refreshingAnimator);
        // When the 0.8 to 1.0 finish ends, the scene is reset to 0 so the next pull starts from
        // the first frame.
        finishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.debug("refresh","onAnimationEnd");
                if (mSceneView != null) {
                    mSceneView.finishRefresh();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 刷新完成回调
     * @param layout      RefreshLayout {@link RefreshLayout}
     * @param success     是否刷新成功 IsSuccess Refresh
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        boolean oldIsRefreshing = mIsRefreshing;
        return super.onFinish(layout,success);
    }

    /**
     * Accepts null, in which case the header tracks its percent but draws nothing.
     */
    public void setUp(@Nullable HhmallRefreshBg sceneView) {
        mSceneView = sceneView;
    }
}
