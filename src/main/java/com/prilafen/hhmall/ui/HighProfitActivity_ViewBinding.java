/*
 * Binds the list, back button and refresh layout of HighProfitActivity into its fields, wires the
 * back button to onViewClicked, and clears all of them on unbind.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HighProfitActivity_ViewBinding implements Unbinder {
    private HighProfitActivity target;

    private View backView;
    @UiThread
    public HighProfitActivity_ViewBinding(final HighProfitActivity target, View source) {
        this.target = target;

        // Every lookup is required, so a missing id or a view of the wrong type makes binding fail
        // instead of leaving a null field.
        target.rvGoodsList = Utils.findRequiredViewAsType(
                source, R.id.rv_goods_list, "field 'rvGoodsList'", RecyclerView.class);
        View titleViewIvBackView = Utils.findRequiredView(source, R.id.title_view_iv_back, "field 'titleViewIvBack' and method 'onViewClicked'");
        target.titleViewIvBack = Utils.castView(titleViewIvBackView, R.id.title_view_iv_back, "field 'titleViewIvBack'", ImageView.class);
        // The back view is kept so unbind can remove its listener. Taps are debounced and
        // forwarded, inside instrumentation calls, to onViewClicked, which finishes the activity.
        backView = titleViewIvBackView;
        titleViewIvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(
                source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws because target is already null. The fields are nulled and the
        // listener removed so neither the views nor this binding keep a reference to the activity.
        HighProfitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoodsList = null;
        target.titleViewIvBack = null;
        target.refreshLayout = null;

        backView.setOnClickListener(null);
        this.backView = null;
    }
}
