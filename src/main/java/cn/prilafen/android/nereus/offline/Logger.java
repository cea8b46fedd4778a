/*
 * Writes error and debug messages to the Android log under the tag OffLine_Log, and silently drops
 * a message while Nereus is disabled or when the text is null or empty.
 */
package cn.prilafen.android.nereus.offline;

import android.text.TextUtils;
import android.util.Log;

import cn.prilafen.android.nereus.Nereus;

public class Logger {
    public static void logError(String msg) {
        if (!Nereus.isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.e("OffLine_Log", msg);
    }

    public static void logDebug(String msg) {
        if (!Nereus.isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d("OffLine_Log", msg);
    }
}
