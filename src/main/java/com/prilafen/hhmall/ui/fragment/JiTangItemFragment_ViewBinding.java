/*
 * Binds a fragment's list view and pull-to-refresh layout from an inflated layout, and releases
 * them again on unbind. The constructor fills the fragment's fields from the given root view, and
 * unbind clears the target reference and both fields.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JiTangItemFragment_ViewBinding implements Unbinder {
  private JiTangItemFragment target;

  @UiThread
  public JiTangItemFragment_ViewBinding(JiTangItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout change fails here at bind time rather than later.
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'mContentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiTangItemFragment target = this.target;
    // The target is nulled on the first unbind, so this check makes a second call fail loudly
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
    target.refreshLayout = null;
  }
}
