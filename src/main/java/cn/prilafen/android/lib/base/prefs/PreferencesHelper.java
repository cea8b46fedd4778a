package cn.prilafen.android.lib.base.prefs;

import android.content.Context;

import cn.prilafen.android.lib.base.prefs.BasePreferences;

/**
 * A named preferences file of the app (see {@link BasePreferences}).
 */
public class PreferencesHelper extends BasePreferences {

    private PreferencesHelper(Context context, String fileName) {
        super(context, fileName);
    }

    public static PreferencesHelper getInstance(Context context, String fileName) {
        return new PreferencesHelper(context, fileName);
    }
}
