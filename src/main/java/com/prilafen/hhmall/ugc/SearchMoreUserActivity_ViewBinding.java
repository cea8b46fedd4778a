package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchMoreUserActivity_ViewBinding implements Unbinder {
  private SearchMoreUserActivity target;

  @UiThread
  public SearchMoreUserActivity_ViewBinding(SearchMoreUserActivity target, View source) {
    this.target = target;

    target.recylerV = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMoreUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerV = null;
    target.refreshLayout = null;
  }
}
