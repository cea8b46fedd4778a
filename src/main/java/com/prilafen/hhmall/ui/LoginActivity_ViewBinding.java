/*
 * Butter Knife binding for LoginActivity: the constructor looks up each annotated view in the
 * given root and assigns it to the matching package-private field, and unbind sets every one of
 * those fields back to null.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.CountDownTextView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
        target.phoneDivider = Utils.findRequiredView(source, R.id.phone_divider, "field 'phoneDivider'");
        target.verifyInput = Utils.findRequiredViewAsType(source, R.id.verify_input, "field 'verifyInput'", EditText.class);
        target.verifySend = Utils.findRequiredViewAsType(source, R.id.verify_send, "field 'verifySend'", CountDownTextView.class);
        target.verifyDivider = Utils.findRequiredView(source, R.id.verify_divider, "field 'verifyDivider'");
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", TextView.class);
        target.loginWechat = Utils.findRequiredView(source, R.id.login_wechat, "field 'loginWechat'");
        target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws. The target reference is cleared before the fields, so this
        // binding cannot touch the activity again, and nulling the fields drops the activity's
        // hold on its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneInput = null;
        target.phoneDivider = null;
        target.verifyInput = null;
        target.verifySend = null;
        target.verifyDivider = null;
        target.loginButton = null;
        target.loginWechat = null;
        target.tvWelcome = null;
    }
}
