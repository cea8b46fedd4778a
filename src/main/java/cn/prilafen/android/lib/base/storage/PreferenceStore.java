package cn.prilafen.android.lib.base.storage;

import android.content.Context;

import cn.prilafen.android.lib.base.prefs.BasePreferences;

/**
 * The values that web pages keep on the device (see {@link BasePreferences}).
 */
public class PreferenceStore extends BasePreferences {

    private PreferenceStore(Context context, String fileName) {
        super(context, fileName);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context, "lib_web_cache");
    }
}
