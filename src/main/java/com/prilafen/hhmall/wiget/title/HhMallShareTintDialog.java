package com.prilafen.hhmall.wiget.title;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user that the share text will be copied for pasting, showing it; closing the dialog
 * goes on with the share.
 */
public class HhMallShareTintDialog extends DialogFragment {
    private String shareMsg;
    private DialogInterface.OnDismissListener dismissListener;

    public static void showAdDialog(FragmentManager manager, String shareMsg, DialogInterface.OnDismissListener listener) {
        HhMallShareTintDialog dialog = new HhMallShareTintDialog();
        dialog.shareMsg = shareMsg;
        Bundle args = new Bundle();
        args.putString("shareMsg", shareMsg);
        dialog.setArguments(args);
        dialog.dismissListener = listener;
        dialog.show(manager, "HhMallShareTintDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享文案已复制，分享时长按粘贴")
                .setMessage(getArguments() != null ? getArguments().getString("shareMsg") : shareMsg)
                .setPositiveButton("去分享", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
