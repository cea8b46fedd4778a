/*
 * Binds an image row holder's single image field to its view by id, and clears it on unbind.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class SuCaiListItemImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private SuCaiListItemImageAdapter.ImageViewHolder target;

  @UiThread
  public SuCaiListItemImageAdapter$ImageViewHolder_ViewBinding(
      SuCaiListItemImageAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // Throws if sc_item_image is missing under source or is not a BFImageView.
    target.scItemImage = Utils.findRequiredViewAsType(source, R.id.sc_item_image, "field 'scItemImage'", BFImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiListItemImageAdapter.ImageViewHolder target = this.target;
    // The first unbind clears the target reference, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scItemImage = null;
  }
}
