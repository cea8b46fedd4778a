/*
 * Shows short toasts through one shared Toast, so each new message replaces the text of the
 * current one rather than queueing another.
 */
package com.prilafen.app.photoselect_library.util;

import android.content.Context;
import android.widget.Toast;

import com.util.StringUtil;

public class ToastUtil {
    /**
     * The shared Toast is created with the context of the first call and reused for all later
     * calls.
     */
    private static Toast toast;

    public static void showToast(final Context context, final int resId) {
        // Any exception, such as an unknown resource id, is swallowed, so nothing is shown.
        try {
            showToast(context, context.getString(resId));
        } catch (final Exception e) {

        }
    }

    public static void showToast(final Context context, final String msg) {
        // An empty message, as judged by StringUtil.isEmpty, is shown as an empty string.
        final String message = StringUtil.isEmpty(msg) ? "" : msg;
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }
}
