/*
 * Binds an article row holder's image and title fields to their views by id, and clears them again
 * on unbind.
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

public class SuCaiListItemArticleAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private SuCaiListItemArticleAdapter.ImageViewHolder target;

  @UiThread
  public SuCaiListItemArticleAdapter$ImageViewHolder_ViewBinding(
      SuCaiListItemArticleAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and casts the view. It throws an
    // exception naming the field if the view is missing or has another type.
    target.scItemImage = Utils.findRequiredViewAsType(source, R.id.sc_item_image, "field 'scItemImage'", BFImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiListItemArticleAdapter.ImageViewHolder target = this.target;
    // unbind may run only once. The target is dropped before its fields are nulled, and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scItemImage = null;
    target.title = null;
  }
}
