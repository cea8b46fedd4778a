/*
 * Fills PontosWeviewFragment's three holder fields by looking up their ids in the given root view,
 * and each lookup is required. unbind sets them back to null and can run only once per binding.
 */
package com.prilafen.hhmall.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class PontosWeviewFragment_ViewBinding implements Unbinder {
  private PontosWeviewFragment target;

  @UiThread
  public PontosWeviewFragment_ViewBinding(PontosWeviewFragment target, View source) {
    this.target = target;

    target.mSearchholder = Utils.findRequiredView(source, R.id.v_search_holder, "field 'mSearchholder'");
    target.mTabHolder = Utils.findRequiredView(source, R.id.v_tab_holder, "field 'mTabHolder'");
    target.mHolderLl = Utils.findRequiredViewAsType(source, R.id.ll_holder, "field 'mHolderLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PontosWeviewFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchholder = null;
    target.mTabHolder = null;
    target.mHolderLl = null;
  }
}
