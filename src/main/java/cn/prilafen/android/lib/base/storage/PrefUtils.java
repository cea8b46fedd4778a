package cn.prilafen.android.lib.base.storage;

import android.content.Context;

import cn.prilafen.android.lib.base.prefs.BasePreferences;

/**
 * A named preferences file of the app (see {@link BasePreferences}).
 */
public class PrefUtils extends BasePreferences {

    private PrefUtils(Context context, String fileName) {
        super(context, fileName);
    }

    public static PrefUtils getInstance(Context context, String fileName) {
        return new PrefUtils(context, fileName);
    }
}
