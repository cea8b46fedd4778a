/*
 * Shows centred short toasts through one shared static Toast, cancelling the previous one so
 * messages replace each other instead of queuing; a second helper shows an uncentred long toast
 * without touching the shared one.
 */
package cn.prilafen.android.user.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Holds the most recent toast from showToast so the next call can cancel it.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || context == null) return;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(msg);
        toast.show();
    }

    /**
     * Uses Toast.LENGTH_LONG and the default position, and never cancels or replaces the shared
     * toast.
     */
    public static void showShortToast(Context context, String msg){
        if (TextUtils.isEmpty(msg) || context == null) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }
}
