/*
 * Connects SuCaiFragment's three view fields to the views with matching ids in the inflated
 * layout. Each lookup fails with an exception if the view is missing or of the wrong type. unbind
 * later sets the fields back to null.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;

public class SuCaiFragment_ViewBinding implements Unbinder {
  private SuCaiFragment target;

  @UiThread
  public SuCaiFragment_ViewBinding(SuCaiFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.sucaiPager = Utils.findRequiredViewAsType(source, R.id.sucai_pager, "field 'sucaiPager'", ViewPager.class);
    target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiFragment target = this.target;
    // Because target is set to null right after this check, only the first unbind succeeds and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.sucaiPager = null;
    target.srlRefreshLayout = null;
  }
}
