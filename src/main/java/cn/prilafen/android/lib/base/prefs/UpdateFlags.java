package cn.prilafen.android.lib.base.prefs;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Whether an offline-package update has been fetched and waits to be applied at the next start.
 */
public class UpdateFlags {

    private static BasePreferences store() {
        return new BasePreferences(BaseConfig.getAppContext(), "lib_update_flags");
    }

    public static boolean isPending() {
        return store().getBoolean("h5_update_pending", false);
    }

    public static void setPending(boolean pending) {
        store().put("h5_update_pending", pending);
    }
}
