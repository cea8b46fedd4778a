/*
 * Binds OwnExperienceFragment's three view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OwnExperienceFragment_ViewBinding implements Unbinder {
    private OwnExperienceFragment target;

    @UiThread
    public OwnExperienceFragment_ViewBinding(OwnExperienceFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing or wrongly typed view fails here instead of
        // leaving a null field.
        target.recylerV = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerV'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OwnExperienceFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recylerV = null;
        target.refreshLayout = null;
        target.publish = null;
    }
}
