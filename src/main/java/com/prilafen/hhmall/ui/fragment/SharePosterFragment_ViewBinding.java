/*
 * Attaches a SharePosterFragment to its layout. The constructor looks up the pager, the save and
 * share buttons and the checkbox under source, assigns them to the fragment's fields, and sends
 * clicks on either button to the fragment's doClick, which branches on the view id. unbind undoes
 * every step and can succeed just once.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * @desc 海报分享页
 */

public class SharePosterFragment_ViewBinding implements Unbinder {
    private SharePosterFragment target;

    /**
     * Held so unbind can detach the save button's listener once the fragment's tvSave field is
     * already null; the next field plays the same role for the share button.
     */
    private View view2131298732;
    private View view2131298731;

    @UiThread
    public SharePosterFragment_ViewBinding(final SharePosterFragment target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // findRequiredView fails binding when the id is absent from the layout; castView then
        // checks the type, and the quoted text names the field in either error.
        view = Utils.findRequiredView(source, R.id.tv_btn_save, "field 'tvSave' and method 'doClick'");
        target.tvSave = Utils.castView(view, R.id.tv_btn_save, "field 'tvSave'", TextView.class);
        view2131298732 = view;
        // Debounced, so a quick second tap is ignored until the first has been dispatched.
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
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePosterFragment target = this.target;
        // target is nulled on the first call, so a repeated unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPager = null;
            target.tvSave = null;
            target.tvShare = null;
            target.checkBox = null;

            view2131298732.setOnClickListener(null);
            view2131298732 = null;
            view2131298731.setOnClickListener(null);
            view2131298731 = null;
        }
    }
}
