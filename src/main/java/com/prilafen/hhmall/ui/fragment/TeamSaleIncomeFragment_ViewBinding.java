/*
 * Binds the fragment's list and refresh-layout fields to views found by id in the given root view,
 * and clears both fields on unbind.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeamSaleIncomeFragment_ViewBinding implements Unbinder {
    private TeamSaleIncomeFragment target;

    @UiThread
    public TeamSaleIncomeFragment_ViewBinding(TeamSaleIncomeFragment target, View source) {
        this.target = target;

        // The required lookup fails at bind time if the id is missing or the view has another
        // type, instead of leaving a null field.
        target.recylerViewFans = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerViewFans'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TeamSaleIncomeFragment target = this.target;
        // Only one unbind can succeed; the first call nulls target, so a repeat throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recylerViewFans = null;
        target.refreshLayout = null;
    }
}
