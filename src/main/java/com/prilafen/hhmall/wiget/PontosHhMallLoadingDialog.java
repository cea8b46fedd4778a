/*
 * Loading dialog whose Lottie animation is tied to the dialog's own show and dismiss callbacks.
 * Showing rewinds the animation to the start and plays it in a loop; dismissing hides and cancels
 * it. The dialog registers itself as both listeners in the constructor, so replacing either
 * listener later stops the animation from following the dialog.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.prilafen.hhmall.R;

public class PontosHhMallLoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, LoadingDialog {
    private LottieAnimationView mLoadingView;

    private boolean mCancellableOnTouchOutside;

    public PontosHhMallLoadingDialog(Context context, int theme) {
        super(context, theme);
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.hhmall_default_loading_dialog, null);
        setContentView(contentView);
        mLoadingView = contentView.findViewById(R.id.LibDialog_animation_loading);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public void setMessageId(int messageId) {
        // Resource IDs of zero or below are ignored, so passing 0 means no message is set.
        if (messageId > 0) {
            setMessage(getContext().getString(messageId));
        }
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean isTouchOutside) {
        super.setCanceledOnTouchOutside(isTouchOutside);
        // Dialog exposes no getter for this setting, so the value is mirrored here for
        // cancellableOnTouchOutside to report. It stays false until this setter is called.
        mCancellableOnTouchOutside = isTouchOutside;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.cancelAnimation();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setProgress(0);
        mLoadingView.loop(true);
        mLoadingView.playAnimation();
    }


    public boolean cancellableOnTouchOutside() {
        return mCancellableOnTouchOutside;
    }
}
