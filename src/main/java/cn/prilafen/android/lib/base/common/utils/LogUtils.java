package cn.prilafen.android.lib.base.common.utils;

/**
 * The app log under this name: {@link cn.prilafen.android.lib.base.common.util.LogUtils}'s
 * members, with d and log for debug and a debug that fills one "{}"
 * of the message with an argument.
 */
public class LogUtils extends cn.prilafen.android.lib.base.common.util.LogUtils {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String format, Object arg) {
        debug(tag, format.replace("{}", String.valueOf(arg)));
    }
}
