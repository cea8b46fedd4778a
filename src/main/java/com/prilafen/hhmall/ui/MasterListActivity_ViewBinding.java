/*
 * Butter Knife binding for MasterListActivity: the constructor assigns the recycler view and the
 * submit view from the given root, and unbind nulls both fields again.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class MasterListActivity_ViewBinding implements Unbinder {
    private MasterListActivity target;

    @UiThread
    public MasterListActivity_ViewBinding(MasterListActivity target, View source) {
        this.target = target;

        // Both lookups are required and type-checked, so a missing id or a view of the wrong class
        // fails here with the field name.
        target.masterRecyclerView = Utils.findRequiredViewAsType(source, R.id.master_recyclerview, "field 'masterRecyclerView'", RecyclerView.class);
        target.submitCode = Utils.findRequiredViewAsType(source, R.id.submit_code, "field 'submitCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MasterListActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.masterRecyclerView = null;
        target.submitCode = null;
    }
}
