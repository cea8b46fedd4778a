/*
 * Assigns the list, the refresh layout and the publish button found under source to a
 * SharePrdExperienceItemFragment's fields, and clears them again in unbind. No click listeners are
 * set here; the fragment attaches its own publish listener.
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

public class SharePrdExperienceItemFragment_ViewBinding implements Unbinder {
    private SharePrdExperienceItemFragment target;

    @UiThread
    public SharePrdExperienceItemFragment_ViewBinding(SharePrdExperienceItemFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type stops binding with an error
        // naming the field.
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'mContentRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePrdExperienceItemFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mContentRv = null;
            target.refreshLayout = null;
            target.publish = null;
        }
    }
}
