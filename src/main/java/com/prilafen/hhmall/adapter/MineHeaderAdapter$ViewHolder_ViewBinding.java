/*
 * Fills the twelve header view fields of MineHeaderAdapter.ViewHolder from the inflated header
 * layout, and clears them on unbind. Tappable containers are looked up as plain Views. Text and
 * image fields are looked up with a type check. unbind drops its own target first, so it can run
 * once only.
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

public class MineHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineHeaderAdapter.ViewHolder target;

  @UiThread
  public MineHeaderAdapter$ViewHolder_ViewBinding(MineHeaderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The containers are only given click listeners, so no type check is needed.
    target.levelLayout = Utils.findRequiredView(source, R.id.level_layout, "field 'levelLayout'");
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevel'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", BFImageView.class);
    target.pendingPay = Utils.findRequiredView(source, R.id.pending_pay, "field 'pendingPay'");
    target.pendingPayCount = Utils.findRequiredViewAsType(source, R.id.pending_pay_count, "field 'pendingPayCount'", TextView.class);
    target.pendingSend = Utils.findRequiredView(source, R.id.pending_send, "field 'pendingSend'");
    target.pendingSendCount = Utils.findRequiredViewAsType(source, R.id.pending_send_count, "field 'pendingSendCount'", TextView.class);
    target.pendingReceive = Utils.findRequiredView(source, R.id.pending_receive, "field 'pendingReceive'");
    target.pendingReceiveCount = Utils.findRequiredViewAsType(source, R.id.pending_receive_count, "field 'pendingReceiveCount'", TextView.class);
    target.orderAll = Utils.findRequiredView(source, R.id.order_all, "field 'orderAll'");
    // This count view is bound here, though the adapter's bind step never sets its text or
    // visibility.
    target.orderAllCount = Utils.findRequiredViewAsType(source, R.id.order_all_count, "field 'orderAllCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHeaderAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.levelLayout = null;
    target.userLevel = null;
    target.userIcon = null;
    target.pendingPay = null;
    target.pendingPayCount = null;
    target.pendingSend = null;
    target.pendingSendCount = null;
    target.pendingReceive = null;
    target.pendingReceiveCount = null;
    target.orderAll = null;
    target.orderAllCount = null;
  }
}
