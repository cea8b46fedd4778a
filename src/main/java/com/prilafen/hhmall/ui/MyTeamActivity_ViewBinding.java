/*
 * Generated ButterKnife binder for MyTeamActivity. The constructor resolves ten views from the
 * source view into the activity's fields and attaches debouncing click listeners to four of them.
 * Each listener forwards to onAdClick inside NBS click instrumentation. The binder keeps those
 * four views in its own fields, so unbind can detach the listeners after clearing the activity's
 * references. Construction and unbind each happen once, in that order, and a second unbind throws.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyTeamActivity_ViewBinding implements Unbinder {
  private MyTeamActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity's own fields refer separately
   * to the same views.
   */
  private View teamAd1View;

  private View teamAd2View;

  private View copyCodeView;

  private View closeBtnView;

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method if the id is
    // missing; castView then checks that the view is a BFImageView.
    view = Utils.findRequiredView(source, R.id.team_ad_1, "field 'teamAd1' and method 'onAdClick'");
    target.teamAd1 = Utils.castView(view, R.id.team_ad_1, "field 'teamAd1'", BFImageView.class);
    teamAd1View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next loop pass, so
    // a fast double tap reaches onAdClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onAdClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_ad_2, "field 'teamAd2' and method 'onAdClick'");
    target.teamAd2 = Utils.castView(view, R.id.team_ad_2, "field 'teamAd2'", BFImageView.class);
    teamAd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onAdClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Views without a click handler are bound with findRequiredViewAsType and need no stored
    // reference.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.copy_code, "field 'copyText' and method 'onAdClick'");
    target.copyText = Utils.castView(view, R.id.copy_code, "field 'copyText'", TextView.class);
    copyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onAdClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
    target.vpFans = Utils.findRequiredViewAsType(source, R.id.vp_fans, "field 'vpFans'", ViewPager.class);
    target.btnFans = Utils.findRequiredViewAsType(source, R.id.btn_fans, "field 'btnFans'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onAdClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onAdClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.topicCoupon = Utils.findRequiredViewAsType(source, R.id.topic_coupon, "field 'topicCoupon'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamActivity target = this.target;
    // target is cleared first, so a repeated unbind fails at once instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamAd1 = null;
    target.teamAd2 = null;
    target.refreshLayout = null;
    target.copyText = null;
    target.inviteCode = null;
    target.vpFans = null;
    target.btnFans = null;
    target.tvFans = null;
    target.closeBtn = null;
    target.topicCoupon = null;

    // The listeners capture target, so removing them through the binder's own view references
    // stops the views from keeping the activity reachable.
    teamAd1View.setOnClickListener(null);
    teamAd1View = null;
    teamAd2View.setOnClickListener(null);
    teamAd2View = null;
    copyCodeView.setOnClickListener(null);
    copyCodeView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
