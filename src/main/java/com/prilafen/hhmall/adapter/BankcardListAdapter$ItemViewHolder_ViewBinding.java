/*
 * Connects the six views of a bank card row to the holder's fields and clears them on unbind.
 * These are the icon, two background images, bank name, card number and default badge. Each lookup
 * goes by id in the given row view and fails with an error naming the field when the view is
 * absent or has another type.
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

public class BankcardListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private BankcardListAdapter.ItemViewHolder target;

  @UiThread
  public BankcardListAdapter$ItemViewHolder_ViewBinding(BankcardListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // bank_icon, bank_back and iv_bg must be the custom image view type, or the type check fails.
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", BFImageView.class);
    target.bankBack = Utils.findRequiredViewAsType(source, R.id.bank_back, "field 'bankBack'", BFImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.cardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", TextView.class);
    target.cardDefault = Utils.findRequiredViewAsType(source, R.id.card_default, "field 'cardDefault'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", BFImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankcardListAdapter.ItemViewHolder target = this.target;
    // Guards against unbinding twice: the first call nulls target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankIcon = null;
    target.bankBack = null;
    target.bankName = null;
    target.cardNum = null;
    target.cardDefault = null;
    target.ivBg = null;
  }
}
