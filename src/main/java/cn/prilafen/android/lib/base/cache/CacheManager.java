package cn.prilafen.android.lib.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import cn.prilafen.android.lib.base.beans.GlobalConfigItem;

/**
 * The server's global configuration as last received (none until the app receives it) and the
 * preferences where web pages keep values.
 */
public class CacheManager {

    private static GlobalConfig globalConfig;

    public static GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("lib_web_cache", Context.MODE_PRIVATE);
    }

    public static class GlobalConfig {
        public List<GlobalConfigItem> configList;
    }
}
