package cn.prilafen.android.cash.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The cashier's confirm dialog: a message with a confirm button and an optional cancel button.
 * The listener decides what each button does, dismissing included.
 */
public class CommonDialog {
    private final AlertDialog dialog;

    public interface ButtonListener {
        void onComplete();

        void onCancel();
    }

    private CommonDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static CommonDialog create(Context context, String title, String message, String confirm,
                                      ButtonListener listener) {
        return create(context, title, message, confirm, null, true, listener);
    }

    public static CommonDialog create(Context context, String title, String message, String confirm,
                                      String cancel, ButtonListener listener) {
        return create(context, title, message, confirm, cancel, true, listener);
    }

    public static CommonDialog create(Context context, String title, String message, String confirm,
                                      String cancel, boolean cancelable, final ButtonListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        return new CommonDialog(builder.create());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
