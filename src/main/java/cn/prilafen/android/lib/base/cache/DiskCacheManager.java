package cn.prilafen.android.lib.base.cache;

import android.content.Context;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.prefs.BasePreferences;

/**
 * Small texts kept on the device across runs, e.g. which pop-ups the user has seen, or what web
 * pages keep. One store for the app; getInstance gives it to callers that hold a context.
 */
public class DiskCacheManager {

    private static final DiskCacheManager INSTANCE = new DiskCacheManager();

    public static DiskCacheManager getInstance(Context context) {
        return INSTANCE;
    }

    private static BasePreferences store() {
        return new BasePreferences(BaseConfig.getAppContext(), "lib_disk_cache");
    }

    public static String get(String key) {
        return store().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        store().put(key, value);
    }
}
