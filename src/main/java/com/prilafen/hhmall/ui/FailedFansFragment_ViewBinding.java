/*
 * Binds the fragment's list, button and title views from the given root view into its fields, and
 * throws an exception if any id is missing or has the wrong view type. unbind nulls those fields
 * and throws if called a second time.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class FailedFansFragment_ViewBinding implements Unbinder {
  private FailedFansFragment target;

  @UiThread
  public FailedFansFragment_ViewBinding(FailedFansFragment target, View source) {
    this.target = target;

    target.recylerViewFans = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerViewFans'", RecyclerView.class);
    target.btnFans = Utils.findRequiredViewAsType(source, R.id.btn_fans, "field 'btnFans'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FailedFansFragment target = this.target;
    // target doubles as the cleared flag, which is why a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerViewFans = null;
    target.btnFans = null;
    target.tvFans = null;
  }
}
