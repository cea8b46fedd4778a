/*
 * Binds the QR-code fragment's seven views from its inflated layout and clears them on unbind. The
 * constructor assigns every annotated field of MyQrCodeFragment; unbind nulls the target and those
 * fields.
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

public class MyQrCodeFragment_ViewBinding implements Unbinder {
  private MyQrCodeFragment target;

  @UiThread
  public MyQrCodeFragment_ViewBinding(MyQrCodeFragment target, View source) {
    // Each lookup below throws if its id is missing or the view is not of the requested type.
    // BFImageView is required for the avatar and code image because the fragment calls setImageURL
    // on them.
    this.target = target;

    target.mShadowBg = Utils.findRequiredViewAsType(source, R.id.my_qrcode_shadow_bg, "field 'mShadowBg'", ViewGroup.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.my_qrcode_user_avatar, "field 'mAvatarView'", BFImageView.class);
    target.mLeaderName = Utils.findRequiredViewAsType(source, R.id.my_qrcode_user_name, "field 'mLeaderName'", TextView.class);
    target.mLeaderPhoneNumber = Utils.findRequiredViewAsType(source, R.id.my_qrcode_phone_number, "field 'mLeaderPhoneNumber'", TextView.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.my_qrcode_code_image, "field 'mQrCode'", BFImageView.class);
    target.mUploadView = Utils.findRequiredViewAsType(source, R.id.my_qrcode_code_upload, "field 'mUploadView'", ImageView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.my_qrcode_modify_tips, "field 'mTipsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrCodeFragment target = this.target;
    // The first unbind sets the target to null, so a repeated call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any late network callback in the fragment that touches a bound view
    // would find it null.
    target.mShadowBg = null;
    target.mAvatarView = null;
    target.mLeaderName = null;
    target.mLeaderPhoneNumber = null;
    target.mQrCode = null;
    target.mUploadView = null;
    target.mTipsView = null;
  }
}
