/*
 * Attaches MeActivity's view fields to views found by id under a source view, and wires the
 * avatar, QR and phone rows to MeActivity.onClick through debouncing listeners. The constructor
 * must run before any of those fields is used. Utils.findRequiredView fails when an id is missing,
 * and the description string names the field or method for that error. unbind reverses the work:
 * it nulls every bound field and removes the three listeners, and calling it a second time throws
 * IllegalStateException.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private MeActivity target;
    /**
     * The three clickable views are kept so unbind can detach their listeners. The phone row has
     * no field in MeActivity, so phoneView is its only reference here.
     */
    private View avatarView;
    private View qrView;
    private View phoneView;

    @UiThread
    public MeActivity_ViewBinding(final MeActivity target, View source) {
        this.target = target;
        avatarView = Utils.findRequiredView(source, R.id.rl_avatar, "field 'mAvatarLayout' and method 'onClick'");
        target.mAvatarLayout = Utils.castView(avatarView, R.id.rl_avatar, "field 'mAvatarLayout'", RelativeLayout.class);
        // Each row's listener forwards to the single target.onClick, which switches on the view
        // id, so all three rows share one handler.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mAvatarBfv = Utils.findRequiredViewAsType(source, R.id.bfv_avatar, "field 'mAvatarBfv'", BFImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
        target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
        target.mIdTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mIdTv'", TextView.class);
        qrView = Utils.findRequiredView(source, R.id.rl_qr, "field 'mQrLayout' and method 'onClick'");
        target.mQrLayout = Utils.castView(qrView, R.id.rl_qr, "field 'mQrLayout'", RelativeLayout.class);
        qrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.wechatQrTv = Utils.findRequiredViewAsType(source, R.id.tv_wechat_qr, "field 'wechatQrTv'", TextView.class);
        target.mMyLeaderArea = Utils.findRequiredViewAsType(source, R.id.rl_my_leader, "field 'mMyLeaderArea'", RelativeLayout.class);
        target.mMyLeaderName = Utils.findRequiredViewAsType(source, R.id.tv_my_leader_nickname, "field 'mMyLeaderName'", TextView.class);
        target.mLogoutTv = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mLogoutTv'", TextView.class);
        target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.me_activity_app_version, "field 'mAppVersion'", TextView.class);
        target.tvMyAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_address_title, "field 'tvMyAddressTitle'", TextView.class);
        target.rlMyAddress = Utils.findRequiredViewAsType(source, R.id.rl_my_address, "field 'rlMyAddress'", RelativeLayout.class);
        target.tvMyFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_fee_title, "field 'tvMyFeeTitle'", TextView.class);
        target.rlMyFee = Utils.findRequiredViewAsType(source, R.id.rl_my_fee, "field 'rlMyFee'", RelativeLayout.class);
        // Looked up only to receive clicks; no activity field is assigned.
        phoneView = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
        phoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The target is cleared before the fields, so a repeated call hits the null check and throws
     * instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAvatarLayout = null;
        target.mAvatarBfv = null;
        target.mNameTv = null;
        target.mNicknameTv = null;
        target.mPhoneTv = null;
        target.mIdTv = null;
        target.mQrLayout = null;
        target.wechatQrTv = null;
        target.mMyLeaderArea = null;
        target.mMyLeaderName = null;
        target.mLogoutTv = null;
        target.mAppVersion = null;
        target.tvMyAddressTitle = null;
        target.rlMyAddress = null;
        target.tvMyFeeTitle = null;
        target.rlMyFee = null;

        // These listeners capture target, so removing them means views that outlive the binding no
        // longer hold the activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        qrView.setOnClickListener(null);
        qrView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
    }
}
