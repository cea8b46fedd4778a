/*
 * Binds the five text views of a balance-detail row to the holder's fields and clears them again.
 * The constructor looks each view up by id in the row and fails if one is missing or has the wrong
 * type. unbind must be called at most once per binding.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class BalanceDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, so a second call can be detected.
   */
  private BalanceDetailListAdapter.ViewHolder target;

  @UiThread
  public BalanceDetailListAdapter$ViewHolder_ViewBinding(BalanceDetailListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.title = null;
    target.amount = null;
    target.order = null;
    target.date = null;
  }
}
