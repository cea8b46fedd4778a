/*
 * Binds the nine views BindPhoneActivity declares with @BindView, looking each up by id in the
 * root view passed in. Fields with a specific widget type are checked against that class. The two
 * dividers and the protocol layout are taken as plain View. unbind nulls every field and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.CountDownTextView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
    // Plain View fields need no type check, so findRequiredView is used here instead of
    // findRequiredViewAsType.
    target.phoneDivider = Utils.findRequiredView(source, R.id.phone_divider, "field 'phoneDivider'");
    target.verifyInput = Utils.findRequiredViewAsType(source, R.id.verify_input, "field 'verifyInput'", EditText.class);
    target.verifySend = Utils.findRequiredViewAsType(source, R.id.verify_send, "field 'verifySend'", CountDownTextView.class);
    target.verifyDivider = Utils.findRequiredView(source, R.id.verify_divider, "field 'verifyDivider'");
    target.protocolLayout = Utils.findRequiredView(source, R.id.protocol_layout, "field 'protocolLayout'");
    target.protocolCheck = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'protocolCheck'", CheckBox.class);
    target.protocolContent = Utils.findRequiredViewAsType(source, R.id.protocol_content, "field 'protocolContent'", TextView.class);
    target.bindButton = Utils.findRequiredViewAsType(source, R.id.bind_button, "field 'bindButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // The target is cleared on the first call, so it being null means the bindings were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.phoneDivider = null;
    target.verifyInput = null;
    target.verifySend = null;
    target.verifyDivider = null;
    target.protocolLayout = null;
    target.protocolCheck = null;
    target.protocolContent = null;
    target.bindButton = null;
  }
}
