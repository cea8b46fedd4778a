/*
 * Binds the two views BankcardListActivity declares with @BindView. Each view is looked up by id
 * in the given root view and checked against its declared type. unbind clears both fields and the
 * stored target, and throws if it is called a second time.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class BankcardListActivity_ViewBinding implements Unbinder {
  private BankcardListActivity target;

  @UiThread
  public BankcardListActivity_ViewBinding(BankcardListActivity target, View source) {
    this.target = target;

    target.mRefreshSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mRefreshSrl'", SwipeRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankcardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSrl = null;
    target.mContentRv = null;
  }
}
