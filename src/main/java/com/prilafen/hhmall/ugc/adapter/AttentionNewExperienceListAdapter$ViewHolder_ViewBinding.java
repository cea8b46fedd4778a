/*
 * Connects each view field of the adapter's ViewHolder to the view with the matching id inside one
 * item layout, and later releases those references. The constructor resolves all eighteen ids
 * against the source view and casts each one to the field's declared type. unbind clears the same
 * eighteen fields and can succeed only once per binding instance.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class AttentionNewExperienceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null so that a repeated unbind can
   * be detected.
   */
  private AttentionNewExperienceListAdapter.ViewHolder target;

  /**
   * Runs on the UI thread while the holder is being constructed. findRequiredViewAsType throws if
   * an id is missing from source or the view is not of the given class, and the quoted field name
   * goes into that error. A layout change that drops or retypes one of these views therefore fails
   * here, not later as a null field.
   */
  @UiThread
  public AttentionNewExperienceListAdapter$ViewHolder_ViewBinding(
      AttentionNewExperienceListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.scIcon = Utils.findRequiredViewAsType(source, R.id.sc_icon, "field 'scIcon'", BFImageView.class);
    target.scName = Utils.findRequiredViewAsType(source, R.id.sc_name, "field 'scName'", TextView.class);
    target.scTime = Utils.findRequiredViewAsType(source, R.id.sc_time, "field 'scTime'", TextView.class);
    target.scRichText = Utils.findRequiredViewAsType(source, R.id.sc_rich_text, "field 'scRichText'", TextView.class);
    target.scRichMore = Utils.findRequiredViewAsType(source, R.id.sc_rich_more, "field 'scRichMore'", TextView.class);
    target.scImages = Utils.findRequiredViewAsType(source, R.id.sc_images, "field 'scImages'", RecyclerView.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.admire = Utils.findRequiredViewAsType(source, R.id.admire, "field 'admire'", TextView.class);
    target.prodImg = Utils.findRequiredViewAsType(source, R.id.prod_img, "field 'prodImg'", BFImageView.class);
    target.productStatus = Utils.findRequiredViewAsType(source, R.id.product_status, "field 'productStatus'", RelativeLayout.class);
    target.prodName = Utils.findRequiredViewAsType(source, R.id.prod_name, "field 'prodName'", TextView.class);
    target.prodPrice = Utils.findRequiredViewAsType(source, R.id.prod_price, "field 'prodPrice'", TextView.class);
    target.commissionPrice = Utils.findRequiredViewAsType(source, R.id.commission_price, "field 'commissionPrice'", TextView.class);
    target.layoutBag = Utils.findRequiredViewAsType(source, R.id.layout_bag, "field 'layoutBag'", RelativeLayout.class);
    target.prodcutLayout = Utils.findRequiredViewAsType(source, R.id.prodcut_layout, "field 'prodcutLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionNewExperienceListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above holds even for the holder's own
    // fields.
    this.target = null;

    target.scIcon = null;
    target.scName = null;
    target.scTime = null;
    target.scRichText = null;
    target.scRichMore = null;
    target.scImages = null;
    target.downloadBtn = null;
    target.rootLayout = null;
    target.shareLayout = null;
    target.like = null;
    target.admire = null;
    target.prodImg = null;
    target.productStatus = null;
    target.prodName = null;
    target.prodPrice = null;
    target.commissionPrice = null;
    target.layoutBag = null;
    target.prodcutLayout = null;
  }
}
