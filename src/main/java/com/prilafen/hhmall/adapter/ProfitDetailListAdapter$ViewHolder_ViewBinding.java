/*
 * Fills the view fields of a ProfitDetailListAdapter.ViewHolder from its inflated row and clears
 * them again. The constructor does every lookup at once against the given root view, and unbind
 * reverses them. The binding holds on to the holder until unbind runs, and unbind may run only
 * once.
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

public class ProfitDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitDetailListAdapter.ViewHolder target;

  @UiThread
  public ProfitDetailListAdapter$ViewHolder_ViewBinding(ProfitDetailListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses the required variant, so a row layout that lacks one of these ids, or holds
    // a view of the wrong class, fails here with an exception naming the quoted field instead of
    // leaving a null for binding code to trip over later.
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    // The sku block is kept as a plain View because it is only shown or hidden, never cast.
    target.skuLayout = Utils.findRequiredView(source, R.id.sku_layout, "field 'skuLayout'");
    target.skuImage = Utils.findRequiredViewAsType(source, R.id.sku_image, "field 'skuImage'", BFImageView.class);
    target.skuName = Utils.findRequiredViewAsType(source, R.id.sku_name, "field 'skuName'", TextView.class);
    target.skuPrice = Utils.findRequiredViewAsType(source, R.id.sku_price, "field 'skuPrice'", TextView.class);
    target.skuSpec = Utils.findRequiredViewAsType(source, R.id.sku_spec, "field 'skuSpec'", TextView.class);
    target.skuCount = Utils.findRequiredViewAsType(source, R.id.sku_count, "field 'skuCount'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'orderAmount'", TextView.class);
    target.orderProfit = Utils.findRequiredViewAsType(source, R.id.order_profit, "field 'orderProfit'", TextView.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mCopy'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitDetailListAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields are nulled, so a second unbind finds null
    // and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatus = null;
    target.skuLayout = null;
    target.skuImage = null;
    target.skuName = null;
    target.skuPrice = null;
    target.skuSpec = null;
    target.skuCount = null;
    target.orderTime = null;
    target.orderAmount = null;
    target.orderProfit = null;
    target.mCopy = null;
    target.mTitle = null;
    target.tvTag = null;
  }
}
