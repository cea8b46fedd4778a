/*
 * Generated binder that looks up R.id.viewpager in the given root view and assigns it to the
 * activity's viewpager field, failing if the view is missing or has another type. unbind clears
 * that field and the stored target, and a second unbind throws.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.NoScrollViewPager;

public class ShareAdGiftPosterActivity_ViewBinding implements Unbinder {
  private ShareAdGiftPosterActivity target;

  @UiThread
  public ShareAdGiftPosterActivity_ViewBinding(ShareAdGiftPosterActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAdGiftPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
  }
}
