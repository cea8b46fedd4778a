/*
 * Binds the scItemImage field of an ImageViewHolder to the BFImageView with id sc_item_image
 * inside the item view, and clears the field again on unbind.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class ShareExperienceListItemImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ShareExperienceListItemImageAdapter.ImageViewHolder target;
  
  @UiThread
  public ShareExperienceListItemImageAdapter$ImageViewHolder_ViewBinding(ShareExperienceListItemImageAdapter.ImageViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the view is missing or has the wrong type, rather than
    // leaving the field null.
    target.scItemImage = Utils.findRequiredViewAsType(source, R.id.sc_item_image, "field 'scItemImage'", BFImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    ShareExperienceListItemImageAdapter.ImageViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.scItemImage = null;
  }
}
