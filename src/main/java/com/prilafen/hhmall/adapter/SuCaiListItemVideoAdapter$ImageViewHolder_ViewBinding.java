/*
 * Binds the image view of a SuCaiListItemVideoAdapter.ImageViewHolder and releases it again. The
 * constructor looks up R.id.sc_item_image in the source view and stores it in scItemImage, and
 * unbind clears that field.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class SuCaiListItemVideoAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private SuCaiListItemVideoAdapter.ImageViewHolder target;

  @UiThread
  public SuCaiListItemVideoAdapter$ImageViewHolder_ViewBinding(SuCaiListItemVideoAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.scItemImage = Utils.findRequiredViewAsType(source, R.id.sc_item_image, "field 'scItemImage'", BFImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiListItemVideoAdapter.ImageViewHolder target = this.target;
    // Releasing twice throws, because the first unbind already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scItemImage = null;
  }
}
