/*
 * Parses strings into int, long, double and boolean, returning a caller default for null, empty or
 * malformed text; the one-argument forms default to -1 or false. Malformed numbers are logged
 * before the default is returned.
 */
package cn.prilafen.android.lib.base.common.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class ValueParser {
    private static final String tag;
    private static final BigDecimal thousand;

    public ValueParser() {
    }

    public static int parseInt(String s) {
        return parseInt(s, -1);
    }

    /**
     * Integer.parseInt does not trim, so " 5" and "12a" both return defaultValue, as do values
     * outside the int range.
     */
    public static int parseInt(String s, int defaultValue) {
        if(TextUtils.isEmpty(s)) {
            return defaultValue;
        } else {
            int r = -1;

            try {
                r = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                r = defaultValue;
                LogUtils.error(tag, "{} is not integer format." + s);
            }

            return r;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, -1L);
    }

    public static long parseLong(String s, long defaultValue) {
        if(TextUtils.isEmpty(s)) {
            return defaultValue;
        } else {
            long r = -1L;

            try {
                r = Long.parseLong(s);
            } catch (NumberFormatException e) {
                r = defaultValue;
                LogUtils.error(tag, "{} is not long format." + s);
            }

            return r;
        }
    }

    public static double parseDouble(String s) {
        return parseDouble(s, -1.0D);
    }

    public static double parseDouble(String s, double defaultValue) {
        if(TextUtils.isEmpty(s)) {
            return defaultValue;
        } else {
            double r = -1.0D;

            try {
                // Double.parseDouble trims surrounding whitespace, unlike the integer parsers, so
                // " 1.5" gives 1.5.
                r = Double.parseDouble(s);
            } catch (NumberFormatException e) {
                r = defaultValue;
                LogUtils.error(tag, "{} is not double format." + s);
            }

            return r;
        }
    }

    public static boolean parseBoolean(String s) {
        return parseBoolean(s, false);
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        // Only "true", in any letter case, gives true; other non-empty text such as "1" or "yes"
        // gives false, not defaultValue.
        return TextUtils.isEmpty(s)?defaultValue:Boolean.parseBoolean(s);
    }

    static {
        tag = "i";
        thousand = new BigDecimal(1000);
    }
}
