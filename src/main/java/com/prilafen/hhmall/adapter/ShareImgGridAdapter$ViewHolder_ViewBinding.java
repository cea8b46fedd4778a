/*
 * Looks up the required FrameLayout with id imageview in the item view and stores it in the
 * ShareImgGridAdapter holder, then clears that field on unbind.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class ShareImgGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareImgGridAdapter.ViewHolder target;

  @UiThread
  public ShareImgGridAdapter$ViewHolder_ViewBinding(ShareImgGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImgGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes unbind one-shot: a second call finds null and throws
    // IllegalStateException.
    this.target = null;

    target.imageview = null;
  }
}
