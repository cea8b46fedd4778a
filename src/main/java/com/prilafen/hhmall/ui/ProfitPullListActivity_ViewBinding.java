/*
 * Binds the activity's RecyclerView and SmartRefreshLayout fields to their views by id, and clears
 * both fields on unbind.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfitPullListActivity_ViewBinding implements Unbinder {
    private ProfitPullListActivity target;

    @UiThread
    public ProfitPullListActivity_ViewBinding(ProfitPullListActivity target, View source) {
        this.target = target;

        // Each lookup requires a view under that id with the given type. The string names the
        // field in the failure message when this requirement is not met.
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'mContentRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfitPullListActivity target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRv = null;
        target.refreshLayout = null;
    }
}
