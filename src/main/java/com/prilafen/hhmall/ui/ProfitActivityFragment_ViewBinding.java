/*
 * Binds ProfitActivityFragment's rv_content_list and refreshLayout views into mContentRv and
 * refreshLayout from the fragment's root view, and nulls both in unbind. Each lookup throws if its
 * id is missing or the view has a different type. Calling unbind twice throws, since the first
 * call clears target.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfitActivityFragment_ViewBinding implements Unbinder {
  private ProfitActivityFragment target;

  @UiThread
  public ProfitActivityFragment_ViewBinding(ProfitActivityFragment target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'mContentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
    target.refreshLayout = null;
  }
}
