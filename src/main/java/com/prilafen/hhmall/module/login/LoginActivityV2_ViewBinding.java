/*
 * Connects the view fields of LoginActivityV2 to views found by resource id under a given root
 * view, and later releases them. The constructor looks up all nine views at once, casting each to
 * its declared widget type. unbind nulls the same nine fields plus its own reference, so one
 * binding object can be unbound only once.
 */
package com.prilafen.hhmall.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class LoginActivityV2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private LoginActivityV2 target;

  @UiThread
  public LoginActivityV2_ViewBinding(LoginActivityV2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.login_page_back_button, "field 'mBackButton'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.login_activity_icon, "field 'mLogo'", ImageView.class);
    target.mWechatLoginButton = Utils.findRequiredViewAsType(source, R.id.login_page_wechat_login_button, "field 'mWechatLoginButton'", LinearLayout.class);
    target.mPhoneNumberLoginButton = Utils.findRequiredViewAsType(source, R.id.login_page_phone_number_login_button, "field 'mPhoneNumberLoginButton'", TextView.class);
    target.mProtocolArea = Utils.findRequiredViewAsType(source, R.id.login_page_phone_protocol_layout, "field 'mProtocolArea'", LinearLayout.class);
    target.mWechatLogo = Utils.findRequiredViewAsType(source, R.id.login_page_wechat_logo, "field 'mWechatLogo'", ImageView.class);
    target.mWechatLoginDesc = Utils.findRequiredViewAsType(source, R.id.login_page_wechat_login_desc, "field 'mWechatLoginDesc'", TextView.class);
    target.mProtocolCheckBox = Utils.findRequiredViewAsType(source, R.id.login_page_protocol_check, "field 'mProtocolCheckBox'", CheckBox.class);
    target.mProtocolContent = Utils.findRequiredViewAsType(source, R.id.login_page_protocol_content, "field 'mProtocolContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivityV2 target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mLogo = null;
    target.mWechatLoginButton = null;
    target.mPhoneNumberLoginButton = null;
    target.mProtocolArea = null;
    target.mWechatLogo = null;
    target.mWechatLoginDesc = null;
    target.mProtocolCheckBox = null;
    target.mProtocolContent = null;
  }
}
