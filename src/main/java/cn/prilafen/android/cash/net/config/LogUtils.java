/*
 * Wraps android.util.Log behind one static switch, so leveled messages are written only after
 * setEnabled(true), and null messages or formats are skipped.
 */
package cn.prilafen.android.cash.net.config;

import android.util.Log;

public class LogUtils {

    /**
     * Starts false, so nothing logs before setEnabled runs.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (enabled && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (enabled && format != null) {
            // The string is formatted only while enabled; a bad format throws there.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void netError(String msg) {
        error("bfNet", msg);
    }

    public static void errorChain(String tag, String method, String url) {
        // Ignores the switch and logs even null parts, e.g. "GET-->/login".
        Log.e(tag, method + "-->" + url);
    }
}
