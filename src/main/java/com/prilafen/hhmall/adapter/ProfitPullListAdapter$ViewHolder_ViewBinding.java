/*
 * Binds the six view fields of a ProfitPullListAdapter row to views found by id in the inflated
 * item, and nulls them again in unbind. Construction fails if any id is absent or has the wrong
 * view class.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class ProfitPullListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitPullListAdapter.ViewHolder target;

  @UiThread
  public ProfitPullListAdapter$ViewHolder_ViewBinding(ProfitPullListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The icon is typed as BFImageView so the adapter can call setImageURL on it.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", BFImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userTask = Utils.findRequiredViewAsType(source, R.id.user_task, "field 'userTask'", TextView.class);
    target.profitAmount = Utils.findRequiredViewAsType(source, R.id.profit_amount, "field 'profitAmount'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.profitStatus = Utils.findRequiredViewAsType(source, R.id.profit_status, "field 'profitStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitPullListAdapter.ViewHolder target = this.target;
    // Unbinding works only once: target is nulled before the fields, so a second call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.userTask = null;
    target.profitAmount = null;
    target.createTime = null;
    target.profitStatus = null;
  }
}
