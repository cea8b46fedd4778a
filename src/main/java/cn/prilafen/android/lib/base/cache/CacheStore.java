package cn.prilafen.android.lib.base.cache;

import android.content.Context;

import cn.prilafen.android.lib.base.prefs.BasePreferences;

/**
 * The values that web pages keep on the device (see {@link BasePreferences}).
 */
public class CacheStore extends BasePreferences {

    private CacheStore(Context context, String fileName) {
        super(context, fileName);
    }

    public static CacheStore getInstance(Context context) {
        return new CacheStore(context, "lib_web_cache");
    }
}
