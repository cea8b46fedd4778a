package com.prilafen.hhmall.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils2;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.ui.refreshLayout.a.a_2;
import cn.prilafen.android.lib.base.ui.refreshLayout.b.b_2;

/**
 * 自定义回弹效果
 */
public class HeadAnimProcessor extends a_2 {
  private HeadScrollListener scrollListener;

  public interface HeadScrollListener {
    void onScroll(float head);
  }

  /**
   * 头部高度，一般都是根据UI设定为在屏幕之外的一部分，本控件仅仅使用偏移来实现
   * 所以需要定义高度，配合偏移，表示可见内容的高度是多少
   */
  protected int headHeight = AppUtils.dpToPx(BaseConfig.getAppContext(), 120f);

  protected ValueAnimator.AnimatorUpdateListener headUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      int val = (int) animation.getAnimatedValue();
      if (c_3 && a.c()) {  /**判断是否已经到底部，如果到了底部，header不在跟随内容移动*/
        a.l().setTranslationY(val - a.l().getLayoutParams().height +
            a.l().getLayoutParams().height / 4 + headHeight);
      } else {
        a.l().getLayoutParams().height = val;
        a.l().requestLayout();
        a.l().setTranslationY(headHeight);
        a.c(val);
        LogUtils2.debug("DiyAnimProcessor", "head up height:" + val);

      }
      if (!a.F()) {
        a.k().setTranslationY(val);
        if (null != scrollListener) {
          scrollListener.onScroll(val);
        }
        c(val);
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
      if (c_3 && a.c()) {
        c(val);
      } else {
        a.l().getLayoutParams().height = val;
        a.l().requestLayout();
        a.l().setTranslationY(headHeight);
        a.c(val);
      }
      if (!a.F()) {
        a.k().setTranslationY(val);
        if (null != scrollListener) {
          scrollListener.onScroll(val);
        }
        c(val);
      }

      LogUtils2.debug("DiyAnimProcessor", "refresh");
    }
  };
  /**
   * 越界滚动的监听
   */
  protected ValueAnimator.AnimatorUpdateListener overScrollUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      int val = (int) animation.getAnimatedValue();
      if (a.I()) {
        if (a.l().getVisibility() != View.VISIBLE) {
          a.l().setVisibility(View.VISIBLE);
        }
      } else {
        if (a.l().getVisibility() != View.GONE) {
          a.l().setVisibility(View.GONE);
        }
      }
      if (c_3 && a.c()) {
        c(val);
      } else {
        a.l().setTranslationY(0);
        a.l().getLayoutParams().height = val;
        a.l().requestLayout();
        a.c(val);
      }

      a.k().setTranslationY(val);
      if (null != scrollListener) {
        scrollListener.onScroll(val);
      }
      c(val);
    }
  };

  public HeadAnimProcessor(TwinklingRefreshLayout.a_2 host, int headHeight) {
    super(host);
    this.headHeight = headHeight;
  }

  /**
   * 下拉过程中移动头部和内容
   */
  @Override
  public void a(float dis) {

    float headDis = b.getInterpolation(dis / a.f() / 2) * dis / 2;

    if ((a.y() || a.I()) && !a.H()) {
      if (a.l().getVisibility() != View.VISIBLE) {
        a.l().setVisibility(View.VISIBLE);
      }
    } else {
      if (a.l().getVisibility() != View.GONE) {
        a.l().setVisibility(View.GONE);
      }
    }

    if (c_3 && a.c()) {
      a.l().setTranslationY(headDis - a.l().getLayoutParams().height);
    } else {
      a.l().setTranslationY(headHeight);
      a.l().getLayoutParams().height = (int) Math.abs(headDis);
      a.l().requestLayout();
      a.a(headDis);
    }
    if (!a.F()) {
      a.k().setTranslationY(headDis);
      if (null != scrollListener) {
        scrollListener.onScroll(headDis);
      }
      c((int) headDis);
    }
  }

  /**
   * 松手后决定进入刷新还是回弹
   */
  @Override
  public void a() {
    if (a.y() && !a.H() && c() >= a.g() -
        a.n() + headHeight) {   /** 最终的高度一定是目标刷新高度-内容偏移的高度*/
      e();
    } else {
      a(false);
    }
  }

  /**
   * 头部可见高度
   */
  @Override
  protected int c() {
    b_2.a("header translationY:" + a.l().getTranslationY() + ",Visible head height:" +
        (a.l().getLayoutParams().height + a.l().getTranslationY()));
    return (int) (a.l().getLayoutParams().height + a.l().getTranslationY());
  }

  /**
   * 按偏移设置头部位置
   */
  @Override
  protected void c(float val) {
    a.l().setTranslationY(val - a.l().getLayoutParams().height);
  }

  /**
   * 动画效果
   */
  @Override
  public void e() {
    b_2.a("animHeadToRefresh:");
    e = true;
    a(c() - headHeight, a.g(), refreshUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            e = false;
            if (a.l().getVisibility() != View.VISIBLE) {
              a.l().setVisibility(View.VISIBLE);
            }
            a.a(true);
            if (a.c()) {
              if (!c_3) {
                a.c(true);
                a.K();
                c_3 = true;
              }
            } else {
              a.c(true);
              a.K();
            }

          }
        });
  }

  /**
   * 头部回弹，可同时结束刷新
   */
  @Override
  public void a(final boolean finish) {
    b_2.a("animHeadBack：finishRefresh?->" + finish);
    f = true;

    if (finish && c_3 && a.c()) {
      a.e(true);
    }
    a(a.l().getLayoutParams().height, 0, headUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            f = false;
            a.a(false);
            if (finish && c_3 && a.c()) {
              a.l().getLayoutParams().height = 0;
              a.l().requestLayout();
              a.l().setTranslationY(0);
              c_3 = false;
              a.c(false);
              a.o();
            }
          }
        });
  }

  /**
   * 按速度隐藏头部
   */
  @Override
  public void a(int vy) {
    if (i) {
      return;
    }

    i = true;

    b_2.a("animHeadHideByVy：vy->" + vy);

    vy = Math.abs(vy);
    if (vy < 5000) {
      vy = 8000;
    }
    int position = a.l().getLayoutParams().height;
    a(position, 0, 5 * Math.abs(position * 1000 / vy), headUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            i = false;
            a.a(false);
            if (!a.c()) {
              a.c(false);
              a.M();
              a.o();
            }
          }
        });
  }

  /**
   * 顶部越界回弹
   */
  @Override
  public void a(float vy, int computeTimes) {
    b_2.a("animOverScrollTop：vy->" + vy + ",computeTimes->" + computeTimes);
    if (l) {
      return;
    }

    l = true;
    k = true;

    a.O();

    vy = Math.abs(vy / computeTimes / 2);
    final int finalSpringBackH = vy > a.j() ? a.j() : (int) vy;

    int during = finalSpringBackH <= 50 ? 115 : (int) (100 + .3 * finalSpringBackH);
    final int finalDuring = during;
    a(c(), finalSpringBackH, during, overScrollUpdateListener,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (c_3 && a.c() && a.d()) {//判断loadMore
              e();
              k = false;
              l = false;
            } else {
              a(finalSpringBackH, 0, 2 * finalDuring, overScrollUpdateListener,
                  new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                      k = false;
                      l = false;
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
