/*
 * Binds the fragment's list, refresh layout and publish button to its fields by view id, and
 * clears them again on unbind.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OwnUgcItemFragment_ViewBinding implements Unbinder {
  private OwnUgcItemFragment target;

  @UiThread
  public OwnUgcItemFragment_ViewBinding(OwnUgcItemFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout change fails at bind time rather than later.
    target.recylerV = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnUgcItemFragment target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerV = null;
    target.refreshLayout = null;
    target.publish = null;
  }
}
