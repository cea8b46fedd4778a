/*
 * Binds the views of the phone-number login screen onto fields of the activity and clears them
 * again. The constructor looks up seven views in the given root view and assigns each to its
 * field, and unbind sets the same fields back to null. The held target is the only state, and it
 * decides whether unbind may run: the first call clears everything, and any later call throws
 * because the target is already gone.
 */
package com.prilafen.hhmall.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.CountDownTextView;

public class LoginWithPhoneNumberActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings have already been
     * cleared.
     */
    private LoginWithPhoneNumberActivity target;

    @UiThread
    public LoginWithPhoneNumberActivity_ViewBinding(LoginWithPhoneNumberActivity target, View source) {
        this.target = target;

        // Each lookup is required: it fails when the id is missing from the root view or the view
        // is not of the given type, and the quoted field name appears in the error message.
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_back_button, "field 'mBackButton'", TextView.class);
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_title, "field 'mPageTitle'", TextView.class);
        target.mPageDesc = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_desc, "field 'mPageDesc'", TextView.class);
        target.mNumberEditText = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_number_editText, "field 'mNumberEditText'", EditText.class);
        target.mVerifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_verify_code_editText, "field 'mVerifyCodeEditText'", EditText.class);
        target.mSendVerifyCodeButton = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_send_verify_code_button, "field 'mSendVerifyCodeButton'", CountDownTextView.class);
        target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.login_with_phone_number_page_submit_button, "field 'mSubmitButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginWithPhoneNumberActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset so that a repeated call stops at the check above.
        this.target = null;

        target.mBackButton = null;
        target.mPageTitle = null;
        target.mPageDesc = null;
        target.mNumberEditText = null;
        target.mVerifyCodeEditText = null;
        target.mSendVerifyCodeButton = null;
        target.mSubmitButton = null;
    }
}
