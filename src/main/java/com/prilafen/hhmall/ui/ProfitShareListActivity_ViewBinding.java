/*
 * Binds the activity's MagicIndicator and ViewPager fields to their views by id, and nulls both
 * again on unbind.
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

public class ProfitShareListActivity_ViewBinding implements Unbinder {
    private ProfitShareListActivity target;

    @UiThread
    public ProfitShareListActivity_ViewBinding(ProfitShareListActivity target, View source) {
        this.target = target;

        // Both views are required. A missing id or a view of another type makes binding fail, and
        // the string names the field in the failure message.
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfitShareListActivity target = this.target;
        // The first unbind nulls target, so any later call throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mViewPager = null;
    }
}
