/*
 * Binds the indicator and pager of ProfitNewDetailActivity from an inflated root and clears them
 * on unbind. Both lookups are required, so a missing id or a wrong view class throws, and a second
 * unbind throws as well.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;

public class ProfitNewDetailActivity_ViewBinding implements Unbinder {
  private ProfitNewDetailActivity target;

  @UiThread
  public ProfitNewDetailActivity_ViewBinding(ProfitNewDetailActivity target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'mViewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProfitNewDetailActivity target = this.target;
    // Nulling this.target right after this check marks the binding as cleared, so any later call
    // reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
