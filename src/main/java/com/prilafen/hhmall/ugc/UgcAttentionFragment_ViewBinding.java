/*
 * Butter Knife binding for UgcAttentionFragment: the constructor looks up the three required views
 * in the inflated layout and stores them in the fragment's fields, and unbind sets those fields
 * back to null.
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

public class UgcAttentionFragment_ViewBinding implements Unbinder {
    private UgcAttentionFragment target;

    @UiThread
    public UgcAttentionFragment_ViewBinding(UgcAttentionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.recylerV = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerV'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UgcAttentionFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recylerV = null;
        target.refreshLayout = null;
        target.publish = null;
    }
}
