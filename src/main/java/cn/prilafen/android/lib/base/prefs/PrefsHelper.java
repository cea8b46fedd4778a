package cn.prilafen.android.lib.base.prefs;

import android.content.Context;

import cn.prilafen.android.lib.base.prefs.BasePreferences;

/**
 * The values that web pages keep on the device (see {@link BasePreferences}).
 */
public class PrefsHelper extends BasePreferences {

    private PrefsHelper(Context context, String fileName) {
        super(context, fileName);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context, "lib_web_cache");
    }
}
