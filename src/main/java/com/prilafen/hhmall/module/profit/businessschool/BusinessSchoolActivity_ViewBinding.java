/*
 * Looks up the activity's three annotated views in the given root view and assigns them to its
 * fields. unbind clears those fields again, and a second unbind throws.
 */
package com.prilafen.hhmall.module.profit.businessschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class BusinessSchoolActivity_ViewBinding implements Unbinder {
  private BusinessSchoolActivity activity;

  @UiThread
  public BusinessSchoolActivity_ViewBinding(BusinessSchoolActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
          R.id.business_school_activity_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source,
          R.id.business_school_activity_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    activity.mCollectionButton = Utils.findRequiredViewAsType(source,
          R.id.business_school_activity_collection_button, "field 'mCollectionButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSchoolActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The stored activity is cleared before the fields are, so any later unbind reaches the check
    // above and throws.
    this.activity = null;

    activity.mSwipeRefreshLayout = null;
    activity.mRecyclerView = null;
    activity.mCollectionButton = null;
  }
}
