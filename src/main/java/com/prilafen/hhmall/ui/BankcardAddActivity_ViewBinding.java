/*
 * Looks up each view the activity needs by id from the given root and stores it in the activity's
 * field. For the send, commit and support-bank views it also installs a debouncing click listener
 * that forwards to onViewClicked, wrapped in instrumentation enter and exit calls. Those three
 * clickable views are kept here so unbind can remove their listeners. unbind nulls the activity's
 * fields and listeners, and a second call throws.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BankcardAddActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the bindings as already released.
     */
    private BankcardAddActivity target;

    /**
     * Held only so unbind can detach the click listeners after the activity's fields are nulled.
     */
    private View sendSmsView;
    private View commitView;
    private View supportBankView;

    @UiThread
    public BankcardAddActivity_ViewBinding(BankcardAddActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the field and method if the layout lacks
        // the id, so a layout mismatch surfaces at bind time.
        view = Utils.findRequiredView(source, R.id.send_sms, "field 'mSmsSend' and method 'onViewClicked'");
        target.mSmsSend = Utils.castView(view, R.id.send_sms, "field 'mSmsSend'", CountDownTextView.class);
        sendSmsView = view;
        // The debouncing listener drops a repeat tap that arrives in quick succession, so a fast
        // double tap sends one SMS request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onViewClicked'");
        target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", TextView.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Views without click handling are only found and cast to the field's type; a type
        // mismatch throws at bind time.
        target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
        target.edIdNumber = Utils.findRequiredViewAsType(source, R.id.ed_idNumber, "field 'edIdNumber'", EditText.class);
        target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_cardNumber, "field 'edCardNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.support_bank, "field 'supportBank' and method 'onViewClicked'");
        target.supportBank = Utils.castView(view, R.id.support_bank, "field 'supportBank'", LinearLayout.class);
        supportBankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.edReservedPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ed_reservedPhoneNumber, "field 'edReservedPhoneNumber'", EditText.class);
        target.idCode = Utils.findRequiredViewAsType(source, R.id.idCode, "field 'idCode'", EditText.class);
        target.checkSw = Utils.findRequiredViewAsType(source, R.id.check_sw, "field 'checkSw'", CheckBox.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.errBankCode = Utils.findRequiredViewAsType(source, R.id.err_bank_code, "field 'errBankCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a second unbind hits the IllegalStateException instead
        // of touching released views.
        BankcardAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSmsSend = null;
        target.mCommit = null;
        target.edName = null;
        target.edIdNumber = null;
        target.edCardNumber = null;
        target.supportBank = null;
        target.edReservedPhoneNumber = null;
        target.idCode = null;
        target.checkSw = null;
        target.llParent = null;
        target.errBankCode = null;

        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        commitView.setOnClickListener(null);
        commitView = null;
        supportBankView.setOnClickListener(null);
        supportBankView = null;
    }
}
