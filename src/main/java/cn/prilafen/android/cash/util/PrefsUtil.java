package cn.prilafen.android.cash.util;

import android.content.Context;

public class PrefsUtil {
    private static final String NAME = "cash_prefs";

    public static String getString(String key, Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
