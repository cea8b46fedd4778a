/*
 * Binds GoodsDetailActivity's view fields to views in a source layout and sends clicks on three of
 * them to the activity's handleClick. The constructor looks up each view by resource id, checks
 * its type and writes it straight into the activity's fields. It also keeps the three clickable
 * views in its own fields. unbind undoes this once: it nulls every bound field and removes the
 * three click listeners, so the views no longer keep the activity reachable through them.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.baseadapter.LoopViewPager;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.ItemWebView;
import com.prilafen.hhmall.wiget.SlideDetailsLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private GoodsDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; viewUpSlide and viewBuy serve the
   * same purpose.
   */
  private View viewChooseProduct;

  private View viewUpSlide;

  private View viewBuy;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong type
   * makes the Utils call throw, and the fields bound before it stay set. The quoted descriptions
   * appear only in those error messages.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.sv_switch = Utils.findRequiredViewAsType(source, R.id.sv_switch, "field 'sv_switch'", SlideDetailsLayout.class);
    target.wv_detail = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'wv_detail'", ItemWebView.class);
    // Clickable views are first fetched as a plain View so the same reference can get the listener
    // and be kept for unbind, then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.rl_choose_product, "field 'mRlChooseProduct' and method 'handleClick'");
    target.mRlChooseProduct = Utils.castView(view, R.id.rl_choose_product, "field 'mRlChooseProduct'", RelativeLayout.class);
    viewChooseProduct = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // first, so a quick double tap calls handleClick once; the NBS enter and exit calls bracket
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The row, the up-slide button and the buy button all call the same handleClick, so the
        // activity has to tell them apart by the view's id.
        target.handleClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.hh_prd_detail_banner, "field 'mBanner'", LoopViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.hh_prd_detail_indicator, "field 'mIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.fab_up_slide, "field 'mFloatingActionButton' and method 'handleClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.fab_up_slide, "field 'mFloatingActionButton'", FloatingActionButton.class);
    viewUpSlide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.handleClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvGlobalBuyLabel = Utils.findRequiredViewAsType(source, R.id.tv_global_buy_label, "field 'tvGlobalBuyLabel'", TextView.class);
    target.rlGlobalBuyBg = Utils.findRequiredViewAsType(source, R.id.rl_global_buy_bg, "field 'rlGlobalBuyBg'", RelativeLayout.class);
    target.rlGlobalBuyItem = Utils.findRequiredViewAsType(source, R.id.rl_global_buy_item, "field 'rlGlobalBuyItem'", RelativeLayout.class);
    target.mTvCurPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_cur_price, "field 'mTvCurPrice'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvDesc'", TextView.class);
    target.mTvCommision = Utils.findRequiredViewAsType(source, R.id.tv_product_commision, "field 'mTvCommision'", TextView.class);
    target.mTvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'mTvSaleCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_detail_buy_btn, "field 'mTvBuy' and method 'handleClick'");
    target.mTvBuy = Utils.castView(view, R.id.product_detail_buy_btn, "field 'mTvBuy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.handleClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.product_detail_share_btn, "field 'mTvShare'", TextView.class);
  }

  /**
   * Subclasses that override this must call super. A second call throws IllegalStateException
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_switch = null;
    target.wv_detail = null;
    target.mRlChooseProduct = null;
    target.mBanner = null;
    target.mIndicator = null;
    target.mFloatingActionButton = null;
    target.tvGlobalBuyLabel = null;
    target.rlGlobalBuyBg = null;
    target.rlGlobalBuyItem = null;
    target.mTvCurPrice = null;
    target.mTvOriginPrice = null;
    target.mTvDesc = null;
    target.mTvCommision = null;
    target.mTvSaleCount = null;
    target.mTvBuy = null;
    target.mTvShare = null;

    // Detaching the listeners drops their captured reference to the activity, which these views
    // would otherwise keep.
    viewChooseProduct.setOnClickListener(null);
    viewChooseProduct = null;
    viewUpSlide.setOnClickListener(null);
    viewUpSlide = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
  }
}
