/*
 * ButterKnife binding for ProfitActivityAdapter.ViewHolder: the constructor finds the three
 * TextViews in the item view by id and assigns them to the holder's fields, and unbind sets them
 * back to null. findRequiredViewAsType throws when a view is missing or has another type, and the
 * quoted field name appears in its message.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class ProfitActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitActivityAdapter.ViewHolder target;

  @UiThread
  public ProfitActivityAdapter$ViewHolder_ViewBinding(ProfitActivityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.profitAmount = Utils.findRequiredViewAsType(source, R.id.profit_amount, "field 'profitAmount'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitActivityAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.profitAmount = null;
    target.createTime = null;
  }
}
