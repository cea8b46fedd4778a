/*
 * Binds ProfitBuyListActivity's magic_indicator and detail_pager views into mMagicIndicator and
 * mViewPager, and nulls both in unbind. A missing id or a view of the wrong type throws during
 * construction. A second unbind throws because the first call set target to null.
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

public class ProfitBuyListActivity_ViewBinding implements Unbinder {
  private ProfitBuyListActivity target;

  @UiThread
  public ProfitBuyListActivity_ViewBinding(ProfitBuyListActivity target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitBuyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
