/*
 * View binder for AboutUsActvity built on ButterKnife's Unbinder and helpers. The constructor
 * looks up each required view in source, casts it and stores it in the activity's fields, then
 * sets debouncing click listeners that forward to the activity's doClick. It keeps its own
 * references to the six clickable views, so that unbind, which may run only once, can detach their
 * listeners and clear every field it set.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AboutUsActvity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; once it is null the bindings are gone, and a
   * further unbind throws.
   */
  private AboutUsActvity target;

  /**
   * Kept apart from the activity fields so unbind can still remove the listener after those fields
   * are nulled.
   */
  private View logoView;

  private View wxminiView;

  private View checkLayoutView;

  private View creditLayoutView;

  private View contractLayoutView;

  private View businessLayoutView;

  @UiThread
  public AboutUsActvity_ViewBinding(AboutUsActvity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'doClick'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    logoView = view;
    // The debouncing listener ignores repeat clicks in quick succession, and the instrumentation
    // enter and exit calls wrap the forward to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxmini, "field 'wxmini' and method 'doClick'");
    target.wxmini = Utils.castView(view, R.id.wxmini, "field 'wxmini'", RelativeLayout.class);
    wxminiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_layout, "field 'checkLayout' and method 'doClick'");
    target.checkLayout = Utils.castView(view, R.id.check_layout, "field 'checkLayout'", RelativeLayout.class);
    checkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_layout, "field 'creditLayout' and method 'doClick'");
    target.creditLayout = Utils.castView(view, R.id.credit_layout, "field 'creditLayout'", RelativeLayout.class);
    creditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_layout, "field 'contractLayout' and method 'doClick'");
    target.contractLayout = Utils.castView(view, R.id.contract_layout, "field 'contractLayout'", RelativeLayout.class);
    contractLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These three views are bound as fields only, with no click handling.
    target.qrTip = Utils.findRequiredViewAsType(source, R.id.qr_tip, "field 'qrTip'", TextView.class);
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'qrImage'", ImageView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    // business_layout is bound for clicks only: the activity has no field for it, so unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.business_layout, "method 'doClick'");
    businessLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsActvity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity drops its view references.
    target.tvVersionName = null;
    target.logo = null;
    target.wxmini = null;
    target.checkLayout = null;
    target.creditLayout = null;
    target.contractLayout = null;
    target.qrTip = null;
    target.qrImage = null;
    target.tvYear = null;

    // Removing each listener drops the anonymous listener, which holds a reference to this
    // binding.
    logoView.setOnClickListener(null);
    logoView = null;
    wxminiView.setOnClickListener(null);
    wxminiView = null;
    checkLayoutView.setOnClickListener(null);
    checkLayoutView = null;
    creditLayoutView.setOnClickListener(null);
    creditLayoutView = null;
    contractLayoutView.setOnClickListener(null);
    contractLayoutView = null;
    businessLayoutView.setOnClickListener(null);
    businessLayoutView = null;
  }
}
