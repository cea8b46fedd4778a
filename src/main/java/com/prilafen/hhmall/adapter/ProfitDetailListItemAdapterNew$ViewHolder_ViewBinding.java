/*
 * Binds the nested RecyclerView of a ProfitDetailListItemAdapterNew row into its holder and clears
 * it on unbind. The lookup throws if profit_detail_list is missing or is not a RecyclerView. A
 * second unbind throws because target is nulled first.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class ProfitDetailListItemAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private ProfitDetailListItemAdapterNew.ViewHolder target;

  @UiThread
  public ProfitDetailListItemAdapterNew$ViewHolder_ViewBinding(
      ProfitDetailListItemAdapterNew.ViewHolder target, View source) {
    this.target = target;

    target.profitDetailList = Utils.findRequiredViewAsType(source, R.id.profit_detail_list, "field 'profitDetailList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitDetailListItemAdapterNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profitDetailList = null;
  }
}
