/*
 * Binds three views of HomeActivity's layout into the activity's fields when constructed, and
 * clears them again on unbind. Each lookup is a required one that names the field it fills, and
 * unbind drops the activity reference first so a second call throws instead of clearing twice.
 */
package com.prilafen.hhmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.wiget.BottomBar;
import com.prilafen.hhmall.wiget.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {

  private HomeActivity activity;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity activity, View view) {
    this.activity = activity;

    activity.mBottomBar = Utils.findRequiredViewAsType(view, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
    activity.mViewPager = Utils
        .findRequiredViewAsType(view, R.id.ViewPagerLayout, "field 'mViewPager'", NoScrollViewPager.class);
    activity.flContainer = Utils.findRequiredViewAsType(view, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity activity = this.activity;
    // A null activity means unbind has already run once.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;

      activity.mBottomBar = null;
      activity.mViewPager = null;
      activity.flContainer = null;
    }
  }
}
