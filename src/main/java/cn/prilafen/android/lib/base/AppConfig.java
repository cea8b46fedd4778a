package cn.prilafen.android.lib.base;

/**
 * The app's global settings under this name: {@link BaseConfig}'s members, and the version name.
 */
public class AppConfig extends BaseConfig {

    public static String getVersion() {
        return getAppVersion();
    }

    public static String getVersionName() {
        return getAppVersion();
    }
}
