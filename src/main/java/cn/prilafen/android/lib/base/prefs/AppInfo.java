package cn.prilafen.android.lib.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * The app's global settings under this name, with the app-wide preferences file.
 */
public class AppInfo extends BaseConfig {

    public static final String PREFS_NAME = "app_info";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
