/*
 * Drives the pull-to-refresh header of TwinklingRefreshLayout with a custom rebound. The header
 * keeps a translation of headHeight and changes its layout height, so only part of it is visible.
 * scrollHeadByMove follows the finger, dealPullDownRelease chooses animHeadToRefresh or
 * animHeadBack, and the three update listeners apply each animated value to the header height, the
 * header translation and the content view's translation. scrollHeadLocked is set when a keep-view
 * refresh starts and is cleared when animHeadBack(true) ends; while it is set, the header is
 * translated instead of resized.
 */
package com.prilafen.hhmall.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.ui.refreshLayout.processor.AnimProcessor;
import cn.prilafen.android.lib.base.ui.refreshLayout.utils.LogUtil;

/**
 * 自定义回弹效果
 */
public class HeadAnimProcessor extends AnimProcessor {
  private HeadScrollListener scrollListener;

  public interface HeadScrollListener {
    void onScroll(float head);
  }

  /**
   * 头部高度，一般都是根据UI设定为在屏幕之外的一部分，本控件仅仅使用偏移来实现
   * 所以需要定义高度，配合偏移，表示可见内容的高度是多少
   */
  protected int headHeight = AppUtils.dpToPx(BaseConfig.getAppContext(), 120f);

  /**
   * Shrinks the header to 0 for animHeadBack and animHeadHideByVy. When locked, only the
   * translation changes: height 400, headHeight 120, val 200 gives 200 - 400 + 100 + 120 = 20.
   */
  protected ValueAnimator.AnimatorUpdateListener headUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      int val = (int) animation.getAnimatedValue();
      if (scrollHeadLocked && cp.isEnableKeepIView()) {  /**判断是否已经到底部，如果到了底部，header不在跟随内容移动*/
        cp.getHeader().setTranslationY(val - cp.getHeader().getLayoutParams().height +
            cp.getHeader().getLayoutParams().height / 4 + headHeight);
      } else {
        cp.getHeader().getLayoutParams().height = val;
        cp.getHeader().requestLayout();
        cp.getHeader().setTranslationY(headHeight);
        cp.onPullDownReleasing(val);
        LogUtils.debug("DiyAnimProcessor", "head up height:" + val);

      }
      // transHeader then replaces the translation set in either branch, so the header's bottom
      // edge follows the content at val.
      if (!cp.isOpenFloatRefresh()) {
        cp.getTargetView().setTranslationY(val);
        if (null != scrollListener) {
          scrollListener.onScroll(val);
        }
        transHeader(val);
      }
    }
  };
  /**
   * 刷新动画的更新监听
   */
  protected ValueAnimator.AnimatorUpdateListener refreshUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

      int val = (int) animation.getAnimatedValue();
      if (scrollHeadLocked && cp.isEnableKeepIView()) {
        transHeader(val);
      } else {
        cp.getHeader().getLayoutParams().height = val;
        cp.getHeader().requestLayout();
        cp.getHeader().setTranslationY(headHeight);
        cp.onPullDownReleasing(val);
      }
      if (!cp.isOpenFloatRefresh()) {
        cp.getTargetView().setTranslationY(val);
        if (null != scrollListener) {
          scrollListener.onScroll(val);
        }
        transHeader(val);
      }

      LogUtils.debug("DiyAnimProcessor", "refresh");
    }
  };
  /**
   * 越界滚动的监听
   */
  protected ValueAnimator.AnimatorUpdateListener overScrollUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    // Unlike the other two listeners, it moves the content even when float refresh is on, and it
    // resets the header translation to 0 instead of headHeight.
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      int val = (int) animation.getAnimatedValue();
      if (cp.isOverScrollTopShow()) {
        if (cp.getHeader().getVisibility() != View.VISIBLE) {
          cp.getHeader().setVisibility(View.VISIBLE);
        }
      } else {
        if (cp.getHeader().getVisibility() != View.GONE) {
          cp.getHeader().setVisibility(View.GONE);
        }
      }
      if (scrollHeadLocked && cp.isEnableKeepIView()) {
        transHeader(val);
      } else {
        cp.getHeader().setTranslationY(0);
        cp.getHeader().getLayoutParams().height = val;
        cp.getHeader().requestLayout();
        cp.onPullDownReleasing(val);
      }

      cp.getTargetView().setTranslationY(val);
      if (null != scrollListener) {
        scrollListener.onScroll(val);
      }
      transHeader(val);
    }
  };

  public HeadAnimProcessor(TwinklingRefreshLayout.CoContext host, int headHeight) {
    super(host);
    this.headHeight = headHeight;
  }

  /**
   * 下拉过程中移动头部和内容
   */
  @Override
  public void scrollHeadByMove(float dis) {

    // Damped pull: with dis 300 and max head height 600, the interpolator receives 0.25 and
    // headDis is that interpolation times 150.
    float headDis = decelerateInterpolator.getInterpolation(dis / cp.getMaxHeadHeight() / 2) * dis / 2;

    if ((cp.enableRefresh() || cp.isOverScrollTopShow()) && !cp.isPureScrollModeOn()) {
      if (cp.getHeader().getVisibility() != View.VISIBLE) {
        cp.getHeader().setVisibility(View.VISIBLE);
      }
    } else {
      if (cp.getHeader().getVisibility() != View.GONE) {
        cp.getHeader().setVisibility(View.GONE);
      }
    }

    if (scrollHeadLocked && cp.isEnableKeepIView()) {
      cp.getHeader().setTranslationY(headDis - cp.getHeader().getLayoutParams().height);
    } else {
      cp.getHeader().setTranslationY(headHeight);
      // abs keeps the layout height non-negative when headDis is negative.
      cp.getHeader().getLayoutParams().height = (int) Math.abs(headDis);
      cp.getHeader().requestLayout();
      cp.onPullingDown(headDis);
    }
    if (!cp.isOpenFloatRefresh()) {
      cp.getTargetView().setTranslationY(headDis);
      if (null != scrollListener) {
        scrollListener.onScroll(headDis);
      }
      transHeader((int) headDis);
    }
  }

  /**
   * 松手后决定进入刷新还是回弹
   */
  @Override
  public void dealPullDownRelease() {
    // With refresh height 200, touch slop 8 and headHeight 120, a visible height of at least 312
    // starts a refresh; anything less springs back without finishing a refresh.
    if (cp.enableRefresh() && !cp.isPureScrollModeOn() && getVisibleHeadHeight() >= cp.getHeadHeight() -
        cp.getTouchSlop() + headHeight) {   /** 最终的高度一定是目标刷新高度-内容偏移的高度*/
      animHeadToRefresh();
    } else {
      animHeadBack(false);
    }
  }

  /**
   * 头部可见高度
   */
  @Override
  protected int getVisibleHeadHeight() {
    LogUtil.i("header translationY:" + cp.getHeader().getTranslationY() + ",Visible head height:" +
        (cp.getHeader().getLayoutParams().height + cp.getHeader().getTranslationY()));
    // This is the header's bottom edge; after an unlocked scrollHeadByMove it equals |headDis| +
    // headHeight.
    return (int) (cp.getHeader().getLayoutParams().height + cp.getHeader().getTranslationY());
  }

  /**
   * 按偏移设置头部位置
   */
  @Override
  protected void transHeader(float val) {
    // For a header of height 300 at val 100, the translation is -200, which puts the bottom edge
    // at 100.
    cp.getHeader().setTranslationY(val - cp.getHeader().getLayoutParams().height);
  }

  /**
   * 动画效果
   */
  @Override
  public void animHeadToRefresh() {
    LogUtil.i("animHeadToRefresh:");
    isAnimHeadToRefresh = true;
    // Starts from the visible height minus headHeight, which is the content offset. In keep-view
    // mode, onRefresh fires only when not yet locked, and then the lock is set.
    animLayoutByTime(getVisibleHeadHeight() - headHeight, cp.getHeadHeight(), refreshUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            isAnimHeadToRefresh = false;
            if (cp.getHeader().getVisibility() != View.VISIBLE) {
              cp.getHeader().setVisibility(View.VISIBLE);
            }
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

  /**
   * 头部回弹，可同时结束刷新
   */
  @Override
  public void animHeadBack(final boolean finish) {
    LogUtil.i("animHeadBack：finishRefresh?->" + finish);
    isAnimHeadBack = true;

    // Finishing a locked refresh first flags prepare-finish. When the animation ends, the height,
    // the translation and the lock are reset, so the next pull resizes the header again.
    if (finish && scrollHeadLocked && cp.isEnableKeepIView()) {
      cp.setPrepareFinishRefresh(true);
    }
    animLayoutByTime(cp.getHeader().getLayoutParams().height, 0, headUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            isAnimHeadBack = false;
            cp.setRefreshVisible(false);
            if (finish && scrollHeadLocked && cp.isEnableKeepIView()) {
              cp.getHeader().getLayoutParams().height = 0;
              cp.getHeader().requestLayout();
              cp.getHeader().setTranslationY(0);
              scrollHeadLocked = false;
              cp.setRefreshing(false);
              cp.resetHeaderView();
            }
          }
        });
  }

  /**
   * 按速度隐藏头部
   */
  @Override
  public void animHeadHideByVy(int vy) {
    // Ignores new calls while a hide animation runs; onAnimationEnd clears the flag.
    if (isAnimHeadHide) {
      return;
    }

    isAnimHeadHide = true;

    LogUtil.i("animHeadHideByVy：vy->" + vy);

    vy = Math.abs(vy);
    // Slow flings are treated as 8000 px/s: a height of 400 gives 5 × (400 × 1000 / 8000) = 250 ms
    // with integer division.
    if (vy < 5000) {
      vy = 8000;
    }
    int position = cp.getHeader().getLayoutParams().height;
    animLayoutByTime(position, 0, 5 * Math.abs(position * 1000 / vy), headUpdateListener,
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

  /**
   * 顶部越界回弹
   */
  @Override
  public void animOverScrollTop(float vy, int computeTimes) {
    LogUtil.i("animOverScrollTop：vy->" + vy + ",computeTimes->" + computeTimes);
    // Only one top over-scroll runs at a time. The lock clears after the spring back ends, or at
    // once when the animation hands off to animHeadToRefresh.
    if (isOverScrollTopLocked) {
      return;
    }

    isOverScrollTopLocked = true;
    isAnimOsTop = true;

    cp.setStatePTD();

    // With vy 3000 and computeTimes 5, the result is 300, capped at getOsHeight(). A height of 300
    // lasts 100 + 0.3 × 300 = 190 ms, and heights up to 50 last 115 ms.
    vy = Math.abs(vy / computeTimes / 2);
    final int finalSpringBackH = vy > cp.getOsHeight() ? cp.getOsHeight() : (int) vy;

    int during = finalSpringBackH <= 50 ? 115 : (int) (100 + .3 * finalSpringBackH);
    final int finalDuring = during;
    animLayoutByTime(getVisibleHeadHeight(), finalSpringBackH, during, overScrollUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (scrollHeadLocked && cp.isEnableKeepIView() && cp.showRefreshingWhenOverScroll()) {//判断loadMore
              animHeadToRefresh();
              isAnimOsTop = false;
              isOverScrollTopLocked = false;
            } else {
              // Returns to 0 over twice the outward duration.
              animLayoutByTime(finalSpringBackH, 0, 2 * finalDuring, overScrollUpdateListener,
                  new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                      isAnimOsTop = false;
                      isOverScrollTopLocked = false;
                    }
                  });
            }
          }
        }
    );
  }

  public void setScrollListener(HeadScrollListener listener) {
    scrollListener = listener;
  }
}
