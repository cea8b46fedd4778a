/*
 * Binds BalanceActivity's annotated view fields from its inflated content view and routes clicks
 * on the withdraw button to onbtnClick. The constructor looks up each required id and throws if a
 * view is missing or has the wrong type. unbind nulls those fields and detaches the click
 * listener, and calling unbind a second time throws.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View withdrawButton;

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'mViewPager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The view is looked up once and serves both as the withDrawBtn field and as the click source.
    view = Utils.findRequiredView(source, R.id.withdraw_button, "field 'withDrawBtn' and method 'onbtnClick'");
    target.withDrawBtn = Utils.castView(view, R.id.withdraw_button, "field 'withDrawBtn'", TextView.class);
    withdrawButton = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread
    // re-enables it, so a quick double tap opens WithdrawActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
			// The instrumentation enter and exit calls bracket the activity's handler.
			NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onbtnClick(p0);
		NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.mViewPager = null;
    target.tablayout = null;
    target.appBarLayout = null;
    target.refreshLayout = null;
    target.withDrawBtn = null;
    target.money = null;

    // Detaching the listener drops its captured reference to the activity.
    withdrawButton.setOnClickListener(null);
    withdrawButton = null;
  }
}
