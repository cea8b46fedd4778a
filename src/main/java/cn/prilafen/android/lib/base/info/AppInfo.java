package cn.prilafen.android.lib.base.info;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * The app's global settings under this name: {@link BaseConfig}'s members, and the tracking value.
 */
public class AppInfo extends BaseConfig {

    public static String getValue() {
        return getCachedValue();
    }
}
