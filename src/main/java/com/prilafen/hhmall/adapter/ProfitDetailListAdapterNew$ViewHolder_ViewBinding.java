/*
 * Binds each view field of ProfitDetailListAdapterNew.ViewHolder to its child in an inflated row,
 * and clears those fields again on unbind. The constructor looks up every id under source with
 * ButterKnife's required-view helpers. These throw if an id is absent, or, in the typed variant,
 * if the view has the wrong class. unbind nulls the same fields so the holder no longer references
 * the row's views. Between the two calls the binding keeps the holder in target, and unbind works
 * only once.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class ProfitDetailListAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private ProfitDetailListAdapterNew.ViewHolder target;

  @UiThread
  public ProfitDetailListAdapterNew$ViewHolder_ViewBinding(ProfitDetailListAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a field description that goes into the exception message when the view is
    // missing. A layout that drops any of these ids therefore fails as soon as the holder is
    // built, not on first use.
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    // skuLayout and topDivider are only shown or hidden by the adapter, so they are found as plain
    // View without a class check.
    target.skuLayout = Utils.findRequiredView(source, R.id.sku_layout, "field 'skuLayout'");
    target.skuImage = Utils.findRequiredViewAsType(source, R.id.sku_image, "field 'skuImage'", BFImageView.class);
    target.skuName = Utils.findRequiredViewAsType(source, R.id.sku_name, "field 'skuName'", TextView.class);
    target.skuPrice = Utils.findRequiredViewAsType(source, R.id.sku_price, "field 'skuPrice'", TextView.class);
    target.skuSpec = Utils.findRequiredViewAsType(source, R.id.sku_spec, "field 'skuSpec'", TextView.class);
    target.skuCount = Utils.findRequiredViewAsType(source, R.id.sku_count, "field 'skuCount'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'orderAmount'", TextView.class);
    target.orderProfit = Utils.findRequiredViewAsType(source, R.id.order_profit, "field 'orderProfit'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    target.skuMoney = Utils.findRequiredViewAsType(source, R.id.sku_money, "field 'skuMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitDetailListAdapterNew.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so unbinding happens only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding also drops its own hold on the
    // holder.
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
    target.mTitle = null;
    target.tvTag = null;
    target.tvExpress = null;
    target.tvOrderNum = null;
    target.orderLayout = null;
    target.topLayout = null;
    target.topDivider = null;
    target.skuMoney = null;
  }
}
