/*
 * Finds the detail activity's views by id and stores them in its fields. Clicks on the default
 * badge and the delete row go to onViewClicked through debouncing listeners wrapped in
 * instrumentation calls. unbind nulls every field, removes the two listeners, and throws if called
 * a second time.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BankcardDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means unbind has already run.
     */
    private BankcardDetailActivity target;

    /**
     * Kept so unbind can remove the click listeners after the activity's fields are nulled.
     */
    private View cardDefaultView;
    private View cardDeleteView;

    @UiThread
    public BankcardDetailActivity_ViewBinding(BankcardDetailActivity target, View source) {
        this.target = target;

        View view;
        target.bankBack = Utils.findRequiredViewAsType(source, R.id.bank_back, "field 'bankBack'", BFImageView.class);
        target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", BFImageView.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
        target.cardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", TextView.class);
        // card_default gets both a field and a click listener, so taps on the badge reach
        // onViewClicked, which acts only on card_delete.
        view = Utils.findRequiredView(source, R.id.card_default, "field 'cardDefault' and method 'onViewClicked'");
        target.cardDefault = Utils.castView(view, R.id.card_default, "field 'cardDefault'", TextView.class);
        cardDefaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_delete, "field 'cardDelete' and method 'onViewClicked'");
        target.cardDelete = Utils.castView(view, R.id.card_delete, "field 'cardDelete'", LinearLayout.class);
        cardDeleteView = view;
        // The debouncing listener drops a repeat tap in quick succession before it reaches
        // onViewClicked, so a fast double tap on delete sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.checkSw = Utils.findRequiredViewAsType(source, R.id.check_sw, "field 'checkSw'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is captured and cleared before the fields are nulled, so a repeated unbind throws
        // instead of nulling the fields twice.
        BankcardDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bankBack = null;
        target.bankIcon = null;
        target.bankName = null;
        target.cardNum = null;
        target.cardDefault = null;
        target.cardDelete = null;
        target.checkSw = null;

        cardDefaultView.setOnClickListener(null);
        cardDefaultView = null;
        cardDeleteView.setOnClickListener(null);
        cardDeleteView = null;
    }
}
