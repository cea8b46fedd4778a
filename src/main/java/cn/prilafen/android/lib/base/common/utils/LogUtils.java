package cn.prilafen.android.lib.base.common.utils;

import cn.prilafen.android.lib.base.common.util.LogUtils2;

/**
 * The app log under this name: {@link LogUtils2}'s members, with d and log for debug and a
 * debug that fills one "{}" of the message with an argument.
 */
public class LogUtils extends LogUtils2 {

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
