/*
 * Connects WithdrawActivity's fields to views found under a root view, and routes the three
 * clickable views to its onViewClicked. unbind must be called at most once: it nulls the
 * activity's fields and detaches the listeners it set.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private WithdrawActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View rlBankChoiceView;

  private View sendSmsView;

  private View commitView;

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string is put
    // into that error message.
    view = Utils.findRequiredView(source, R.id.rl_bank_choice, "field 'rlBankChoice' and method 'onViewClicked'");
    target.rlBankChoice = Utils.castView(view, R.id.rl_bank_choice, "field 'rlBankChoice'", RelativeLayout.class);
    rlBankChoiceView = view;
    // Butter Knife's debouncing listener ignores repeat clicks that arrive before its reset runs,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit instrumentation calls wrap the handler so each click is recorded
        // around onViewClicked.
        NBSActionInstrumentation.onClickEventEnter(p0, this);

        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Throws if the view is missing or is not of the given class.
    target.amountLabel = Utils.findRequiredViewAsType(source, R.id.amount_label, "field 'amountLabel'", TextView.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_sms, "field 'sendSms' and method 'onViewClicked'");
    target.sendSms = Utils.castView(view, R.id.send_sms, "field 'sendSms'", CountDownTextView.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);

        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);

        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_displayName, "field 'tvDisplayName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind fails here instead of acting on an already-cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBankChoice = null;
    target.amountLabel = null;
    target.edMoney = null;
    target.tvBalance = null;
    target.tvFee = null;
    target.edCode = null;
    target.sendSms = null;
    target.commit = null;
    target.llParent = null;
    target.tvDisplayName = null;
    target.tvHint = null;

    // Removing the listeners drops their reference to the activity through target.
    rlBankChoiceView.setOnClickListener(null);
    rlBankChoiceView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
