/*
 * Binds MyfansAcitivity's views and click handlers from a root view and releases them in unbind.
 * The constructor looks up each id and casts the view into the matching target field. For
 * btn_iKnow and ll_whatFans it also installs a debouncing click listener that calls
 * target.onViewClicked between NBS enter and exit reports. It keeps its own references to those
 * two clickable views so that unbind can remove their listeners after it clears the target's
 * fields.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyfansAcitivity_ViewBinding implements Unbinder {
  private MyfansAcitivity target;

  /**
   * Kept only so unbind can detach the listener, because unbind nulls target.btnIKnow before it
   * reaches the listeners.
   */
  private View viewBtnIKnow;

  private View viewLlWhatFans;

  @UiThread
  public MyfansAcitivity_ViewBinding(final MyfansAcitivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when source has no view with this id,
    // naming both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.btn_iKnow, "field 'btnIKnow' and method 'onViewClicked'");
    target.btnIKnow = Utils.castView(view, R.id.btn_iKnow, "field 'btnIKnow'", Button.class);
    viewBtnIKnow = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post has run, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_whatFans, "field 'llWhatFans' and method 'onViewClicked'");
    target.llWhatFans = Utils.castView(view, R.id.ll_whatFans, "field 'llWhatFans'", LinearLayout.class);
    viewLlWhatFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.llFansK = Utils.findRequiredViewAsType(source, R.id.ll_fans_k, "field 'llFansK'", LinearLayout.class);
    target.tabFans = Utils.findRequiredViewAsType(source, R.id.tab_fans, "field 'tabFans'", TabLayout.class);
    target.vpFans = Utils.findRequiredViewAsType(source, R.id.vp_fans, "field 'vpFans'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyfansAcitivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIKnow = null;
    target.llWhatFans = null;
    target.llFansK = null;
    target.tabFans = null;
    target.vpFans = null;

    viewBtnIKnow.setOnClickListener(null);
    viewBtnIKnow = null;
    viewLlWhatFans.setOnClickListener(null);
    viewLlWhatFans = null;
  }
}
