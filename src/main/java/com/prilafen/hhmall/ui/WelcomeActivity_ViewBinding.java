/*
 * Fills WelcomeActivity's five view fields from a view tree and clears them again. The constructor
 * looks up each id in source, checks its type and assigns it to the matching field. unbind nulls
 * those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.prilafen.hhmall.ui;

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

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when a lookup finds no view or a view of
    // another type.
    target.mBg = Utils.findRequiredViewAsType(source, R.id.welcome_page_image, "field 'mBg'", ImageView.class);
    target.mAdArea = Utils.findRequiredViewAsType(source, R.id.welcome_page_ad_area, "field 'mAdArea'", RelativeLayout.class);
    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.welcome_page_ad_image, "field 'mAdImage'", BFImageView.class);
    target.mBottomArea = Utils.findRequiredViewAsType(source, R.id.welcome_page_bottom, "field 'mBottomArea'", RelativeLayout.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.welcome_page_skip_button, "field 'mSkipButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat call hits the check above even if
    // nulling the fields fails.
    this.target = null;

    target.mBg = null;
    target.mAdArea = null;
    target.mAdImage = null;
    target.mBottomArea = null;
    target.mSkipButton = null;
  }
}
