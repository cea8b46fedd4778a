/*
 * Connects ImagePreviewGiftActivity's previewImage and rootLayout fields to the views with ids
 * preview_image and root_layout in source. The lookup fails if a view is missing or not of the
 * expected type. unbind clears both fields.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.ZoomableDraweeView;

public class ImagePreviewGiftActivity_ViewBinding implements Unbinder {
  private ImagePreviewGiftActivity target;

  @UiThread
  public ImagePreviewGiftActivity_ViewBinding(ImagePreviewGiftActivity target, View source) {
    this.target = target;

    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ZoomableDraweeView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewGiftActivity target = this.target;
    // Clearing target on the first unbind makes a second call throw, so bindings are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.rootLayout = null;
  }
}
