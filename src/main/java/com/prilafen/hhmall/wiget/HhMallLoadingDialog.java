/*
 * Shows a plain progress dialog with an optional message. The constructor inflates the same
 * loading layout as the downloading dialog and registers the dialog as its own show and dismiss
 * listener, so the progress bar is made visible in onShow and hidden in onDismiss. Unlike the
 * downloading dialog, it leaves key handling to Dialog.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;

public class HhMallLoadingDialog extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, LoadingDialog {

    /**
     * Tracks the last setCanceledOnTouchOutside value for cancellableOnTouchOutside; it is false
     * until that method is called.
     */
    private boolean mCancellableOnTouchOutside;
    private ProgressBar mLoadingView;
    private TextView mMessageView;

    public HhMallLoadingDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.hhmall_loading_dialog, null);
        setContentView(view);
        mLoadingView = (ProgressBar) view.findViewById(R.id.LibDialog_animation_loading);
        mMessageView = (TextView) view.findViewById(R.id.LibDialog_tv_loading);

        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Ids of zero or below are skipped, so a default of 0 leaves the message alone.
     */
    public void setMessageId(int messageId) {
        if (messageId > 0) {
            setMessage(getContext().getString(messageId));
        }
    }

    /**
     * Null or empty text is ignored rather than clearing or hiding the message view.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mMessageView.setText(message);
            mMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCancellableOnTouchOutside = cancel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public boolean cancellableOnTouchOutside() {
        return mCancellableOnTouchOutside;
    }

}
