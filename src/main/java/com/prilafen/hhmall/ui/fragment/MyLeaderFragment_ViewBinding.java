/*
 * Binds the leader-card fragment's seven views from its inflated layout and clears them on unbind.
 * The constructor assigns every annotated field of MyLeaderFragment; unbind nulls the target and
 * the same fields.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class MyLeaderFragment_ViewBinding implements Unbinder {
  private MyLeaderFragment target;

  @UiThread
  public MyLeaderFragment_ViewBinding(MyLeaderFragment target, View source) {
    // The target is kept so unbind can clear its fields later. Each lookup below throws if its id
    // is missing or its view has the wrong type, so the fragment never runs with a null bound
    // view.
    this.target = target;

    target.mShadowBg = Utils.findRequiredViewAsType(source, R.id.my_leader_shadow_bg, "field 'mShadowBg'", ViewGroup.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.my_leader_user_avatar, "field 'mAvatarView'", ImageView.class);
    target.mLeaderName = Utils.findRequiredViewAsType(source, R.id.my_leader_info_activity_name, "field 'mLeaderName'", TextView.class);
    target.mLeaderPhoneNumber = Utils.findRequiredViewAsType(source, R.id.my_leader_info_activity_leader_phone_number, "field 'mLeaderPhoneNumber'", TextView.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.my_leader_info_activity_qr_code, "field 'mQrCode'", BFImageView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.my_leader_info_activity_save_qr_code_tip, "field 'mTipsView'", TextView.class);
    target.mSaveQrCodeView = Utils.findRequiredViewAsType(source, R.id.my_leader_save_qr_code_tip, "field 'mSaveQrCodeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLeaderFragment target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree once its view is
    // destroyed; any fragment code that runs after this sees null views.
    target.mShadowBg = null;
    target.mAvatarView = null;
    target.mLeaderName = null;
    target.mLeaderPhoneNumber = null;
    target.mQrCode = null;
    target.mTipsView = null;
    target.mSaveQrCodeView = null;
  }
}
