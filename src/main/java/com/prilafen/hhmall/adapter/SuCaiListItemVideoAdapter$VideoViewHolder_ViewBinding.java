/*
 * Fills the nine view fields of a SuCaiListItemVideoAdapter.VideoViewHolder from its row layout
 * and clears them again on unbind. VideoViewHolder's constructor triggers this binding through
 * ButterKnife.bind, so the fields are ready once the holder exists.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class SuCaiListItemVideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private SuCaiListItemVideoAdapter.VideoViewHolder target;

  @UiThread
  public SuCaiListItemVideoAdapter$VideoViewHolder_ViewBinding(
      SuCaiListItemVideoAdapter.VideoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from the layout or
    // its view has another type, so every one of these ids must exist in the inflated row layout.
    // The detail field is bound to R.id.layout_bag.
    target.scVideoImage = Utils.findRequiredViewAsType(source, R.id.sc_video_image, "field 'scVideoImage'", BFImageView.class);
    target.scVideoPlay = Utils.findRequiredViewAsType(source, R.id.sc_video_play, "field 'scVideoPlay'", ImageView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.layout_bag, "field 'detail'", RelativeLayout.class);
    target.prodcutLayout = Utils.findRequiredViewAsType(source, R.id.prodcut_layout, "field 'prodcutLayout'", RelativeLayout.class);
    target.prodImg = Utils.findRequiredViewAsType(source, R.id.prod_img, "field 'prodImg'", BFImageView.class);
    target.prodName = Utils.findRequiredViewAsType(source, R.id.prod_name, "field 'prodName'", TextView.class);
    target.prodPrice = Utils.findRequiredViewAsType(source, R.id.prod_price, "field 'prodPrice'", TextView.class);
    target.commissionPrice = Utils.findRequiredViewAsType(source, R.id.commission_price, "field 'commissionPrice'", TextView.class);
    target.prodectStatus = Utils.findRequiredViewAsType(source, R.id.product_status, "field 'prodectStatus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiListItemVideoAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // again.
    this.target = null;

    // Nulling the fields lets the holder drop its view references.
    target.scVideoImage = null;
    target.scVideoPlay = null;
    target.detail = null;
    target.prodcutLayout = null;
    target.prodImg = null;
    target.prodName = null;
    target.prodPrice = null;
    target.commissionPrice = null;
    target.prodectStatus = null;
  }
}
