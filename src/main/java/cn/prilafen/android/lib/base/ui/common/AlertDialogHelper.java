package cn.prilafen.android.lib.base.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a confirm button and, when asked for, a cancel button: confirm calls
 * onComplete; cancel, back or a tap outside (when cancelable) call onCancel.
 */
public class AlertDialogHelper {

    private final AlertDialog.Builder builder;

    private AlertDialog dialog;

    public AlertDialogHelper(Context context, String message, String okText, ActionListener listener,
            boolean showCancel) {
        this(context, message, false, okText, listener, showCancel, "取消", true);
    }

    public AlertDialogHelper(Context context, String message, String okText, ActionListener listener,
            boolean showCancel, String cancelText) {
        this(context, message, false, okText, listener, showCancel, cancelText, true);
    }

    public AlertDialogHelper(Context context, String message, boolean showTitle, String okText,
            final ActionListener listener, boolean showCancel, String cancelText, boolean cancelable) {
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    /** A confirm-or-cancel dialog, to show. */
    public static AlertDialogHelper create(Context context, String message, String okText, ActionListener listener) {
        return new AlertDialogHelper(context, message, okText, listener, true);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void show() {
        dialog = builder.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface ActionListener {
        void onComplete();

        void onCancel();
    }
}
