/*
 * Looks up the four views of the image holder by id and type when bound, and nulls them again on
 * unbind. The constructor fills the holder's fields from the inflated item view. unbind clears its
 * own reference first, so a second call throws instead of silently nulling fields twice.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class JiTangListItemImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private JiTangListItemImageAdapter.ImageViewHolder target;

  @UiThread
  public JiTangListItemImageAdapter$ImageViewHolder_ViewBinding(JiTangListItemImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, if the layout lacks that id or the view has a
    // different type.
    target.scItemImage = Utils.findRequiredViewAsType(source, R.id.sc_item_image, "field 'scItemImage'", BFImageView.class);
    target.poem = Utils.findRequiredViewAsType(source, R.id.poem, "field 'poem'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.poemLayout = Utils.findRequiredViewAsType(source, R.id.poem_layout, "field 'poemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiTangListItemImageAdapter.ImageViewHolder target = this.target;
    // The target reference doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scItemImage = null;
    target.poem = null;
    target.qrCode = null;
    target.poemLayout = null;
  }
}
