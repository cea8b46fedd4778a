/*
 * Binds ShareSelectFragment's view fields from the inflated root and routes clicks on the copy
 * row, share button and save button to its doClick. Each lookup fails if the id is missing or the
 * view has the wrong type, so the layout must hold all of these views. unbind clears the fields
 * and listeners and may run only once.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareSelectFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private ShareSelectFragment target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View copyView;
    private View saveView;
    private View shareView;

    @UiThread
    public ShareSelectFragment_ViewBinding(final ShareSelectFragment target, View source) {
        this.target = target;

        View view;
        // ll_copy is both a field and a click source, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.ll_copy, "field 'llCopy' and method 'doClick'");
        target.llCopy = Utils.castView(view, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
        copyView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.doClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridlayout, "field 'gridLayout'", GridLayout.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        // Share and save have no fields; they are looked up only to receive clicks.
        view = Utils.findRequiredView(source, R.id.tv_btn_share, "method 'doClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.doClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_save, "method 'doClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.doClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareSelectFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCopy = null;
        target.gridLayout = null;
        target.tvCopy = null;
        target.tvSum = null;
        target.checkBox = null;

        // Listeners are removed so the views no longer hold references to the fragment.
        copyView.setOnClickListener(null);
        copyView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
