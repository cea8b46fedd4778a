package cn.prilafen.android.lib.base.common.util;

import android.text.TextUtils;

/**
 * Small string checks and number conversions.
 */
public class StringHelper {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static int parseInt(String s, int defaultValue) {
        return ValueParser.parseInt(s, defaultValue);
    }

    /** The whole-number part of a decimal text ("12.5" gives "12"). */
    public static String toIntegerString(String s) {
        if (s == null) {
            return null;
        }
        int dot = s.indexOf('.');
        return dot < 0 ? s : s.substring(0, dot);
    }
}
