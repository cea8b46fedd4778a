/*
 * Binds OwnUgcFragment's three view fields by id under a given root view and clears them on
 * unbind. No click listeners are set, so unbind only nulls the fields and rejects a second call
 * with IllegalStateException.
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

public class OwnUgcFragment_ViewBinding implements Unbinder {
    private OwnUgcFragment target;

    @UiThread
    public OwnUgcFragment_ViewBinding(OwnUgcFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or if the view has a different
        // type.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.ugcOwnPager = Utils.findRequiredViewAsType(source, R.id.ugc_own_pager, "field 'ugcOwnPager'", ViewPager.class);
        target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OwnUgcFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.ugcOwnPager = null;
        target.srlRefreshLayout = null;
    }
}
