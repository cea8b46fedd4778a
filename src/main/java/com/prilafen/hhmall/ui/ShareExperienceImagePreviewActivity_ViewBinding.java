/*
 * Binds the activity's viewPager and rootLayout to views found by id in the source view, failing
 * at bind time if either is absent or of another type, and unbind clears them again.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class ShareExperienceImagePreviewActivity_ViewBinding implements Unbinder {
  private ShareExperienceImagePreviewActivity target;

  @UiThread
  public ShareExperienceImagePreviewActivity_ViewBinding(ShareExperienceImagePreviewActivity target,
                                                         View source) {
    this.target = target;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareExperienceImagePreviewActivity target = this.target;
    // target is nulled on the first unbind, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references after unbinding.
    target.viewPager = null;
    target.rootLayout = null;
  }
}
