/*
 * Looks up ShopkeeperFragment's recycler view, title text and refresh layout in the inflated root
 * and assigns them to its fields, failing if an id is missing or the view has the wrong type.
 * unbind clears those fields.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopkeeperFragment_ViewBinding implements Unbinder {
    private ShopkeeperFragment target;

    @UiThread
    public ShopkeeperFragment_ViewBinding(ShopkeeperFragment target, View source) {
        this.target = target;

        target.recyclerViewFans = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recyclerViewFans'", RecyclerView.class);
        target.tvShopKeepers = Utils.findRequiredViewAsType(source, R.id.tv_shopkeepers, "field 'tvShopKeepers'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopkeeperFragment target = this.target;
        // Bindings can be cleared only once; target was nulled by the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewFans = null;
        target.tvShopKeepers = null;
        target.refreshLayout = null;
    }
}
