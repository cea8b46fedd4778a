/*
 * Static wrappers over android.util.Log for debug, info and error levels. They emit only when the
 * enabled flag is true and the message is non-null. With the flag at its initial false, every call
 * does nothing.
 */
package cn.prilafen.android.media.base.util;

import android.util.Log;

public class MediaLog {
    private static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled && msg != null) {
            Log.d(tag, msg);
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
}
