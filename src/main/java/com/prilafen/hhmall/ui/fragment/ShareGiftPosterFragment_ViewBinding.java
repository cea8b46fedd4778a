/*
 * Wires a ShareGiftPosterFragment to its inflated layout: the constructor finds the pager, the
 * save and share text views and the root layout under source, stores them in the fragment's
 * fields, and routes clicks on both buttons to the fragment's doClick. unbind releases all of it
 * and may run only once.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareGiftPosterFragment_ViewBinding implements Unbinder {
    private ShareGiftPosterFragment target;

    /**
     * Save button view, kept only so unbind can detach its listener after the fragment's field has
     * been nulled; view2131298731 does the same for the share button.
     */
    private View view2131298732;
    private View view2131298731;

    @UiThread
    public ShareGiftPosterFragment_ViewBinding(final ShareGiftPosterFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup: a missing view, or one of the wrong type, fails binding, and the
        // quoted text names the field in the error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_save, "field 'tvSave' and method 'doClick'");
        target.tvSave = Utils.castView(view, R.id.tv_btn_save, "field 'tvSave'", TextView.class);
        view2131298732 = view;
        // Repeat clicks that arrive before the previous one is handled are dropped; the enter/exit
        // calls bracket the fragment's handler for click instrumentation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.doClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_share, "field 'tvShare' and method 'doClick'");
        target.tvShare = Utils.castView(view, R.id.tv_btn_share, "field 'tvShare'", TextView.class);
        view2131298731 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.doClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareGiftPosterFragment target = this.target;
        if (target == null) {
            // Nulling target first is what makes a second unbind reach this throw.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPager = null;
            target.tvSave = null;
            target.tvShare = null;
            target.rootLayout = null;

            view2131298732.setOnClickListener(null);
            view2131298732 = null;
            view2131298731.setOnClickListener(null);
            view2131298731 = null;
        }
    }
}
