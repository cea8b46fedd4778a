package cn.prilafen.android.lib.base.common.utils;

import cn.prilafen.android.lib.base.common.util.Md5Utils;

/**
 * The pay password never leaves the app as typed: it is sent as its MD5 digest (lower-case hex).
 */
public class PwdUtils {

    public static String encode(String password) {
        return password == null ? null : Md5Utils.md5(password, "");
    }
}
