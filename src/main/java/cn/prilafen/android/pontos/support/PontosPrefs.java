/*
 * Reads integer preferences from the inherited app preferences, returning 0 when a key is absent.
 */
package cn.prilafen.android.pontos.support;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.prefs.AppInfo;

public class PontosPrefs extends AppInfo {
    public static int getIntPref(String key) {
        return getPreferences(BaseConfig.getAppContext()).getInt(key, 0);
    }
}
