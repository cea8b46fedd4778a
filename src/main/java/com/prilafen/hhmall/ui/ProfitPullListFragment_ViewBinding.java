/*
 * Binds the fragment's list, refresh layout and ClearEditText search box fields to their views by
 * id. On unbind it nulls all three, so the fragment holds no view references afterwards.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfitPullListFragment_ViewBinding implements Unbinder {
    private ProfitPullListFragment target;

    @UiThread
    public ProfitPullListFragment_ViewBinding(ProfitPullListFragment target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'mContentRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The inflated layout must contain edit_input_search as a ClearEditText, or binding fails
        // at this line.
        target.search = Utils.findRequiredViewAsType(source, R.id.edit_input_search, "field 'search'", ClearEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfitPullListFragment target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRv = null;
        target.refreshLayout = null;
        target.search = null;
    }
}
