package cn.prilafen.android.lib.base.common.util;

/**
 * The app log under this name: {@link LogUtils}'s members, with d for debug.
 */
public class Logger extends LogUtils {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
