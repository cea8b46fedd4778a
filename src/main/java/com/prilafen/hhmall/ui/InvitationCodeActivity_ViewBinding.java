/*
 * Connects InvitationCodeActivity's view fields to a layout. The constructor looks up each id in
 * source with Utils.findRequiredViewAsType, which throws if the view is missing or of another
 * class, and stores it in the matching field. unbind clears every field and detaches the activity.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  private InvitationCodeActivity target;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the lookup fails.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.invite_code_page_back_button, "field 'mBackButton'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code_page_invite_code, "field 'inviteCode'", EditText.class);
    target.submitCode = Utils.findRequiredViewAsType(source, R.id.invite_code_page_submit_code, "field 'submitCode'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", BFImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'userCode'", TextView.class);
    target.userBtn = Utils.findRequiredViewAsType(source, R.id.user_btn, "field 'userBtn'", TextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", LinearLayout.class);
    target.noInvite = Utils.findRequiredViewAsType(source, R.id.no_invite, "field 'noInvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the binding no longer refers to the activity, and every one of its view fields
    // reads null.
    target.mBackButton = null;
    target.inviteCode = null;
    target.submitCode = null;
    target.tv = null;
    target.userIcon = null;
    target.userName = null;
    target.userCode = null;
    target.userBtn = null;
    target.inviteLayout = null;
    target.noInvite = null;
  }
}
