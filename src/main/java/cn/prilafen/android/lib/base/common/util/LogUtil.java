package cn.prilafen.android.lib.base.common.util;

/**
 * The app log under this name: {@link LogUtils}'s members, with d and log for debug.
 */
public class LogUtil extends LogUtils {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
