/*
 * Binds HomeCategoryFragment's refresh layout, recycler view and floating action button from an
 * inflated view, and clears those fields again on unbind.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class HomeCategoryFragment_ViewBinding implements Unbinder {
  private HomeCategoryFragment target;

  @UiThread
  public HomeCategoryFragment_ViewBinding(HomeCategoryFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_category_fragment_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_category_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.home_category_fragment_floatingActionButton, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mFloatingActionButton = null;
  }
}
