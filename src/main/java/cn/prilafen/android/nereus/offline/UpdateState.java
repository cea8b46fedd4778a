/*
 * Stores an asset-unzipped flag in SharedPreferences under a key that ends with the app version,
 * so after a version change the flag reads false again. commit writes synchronously, and
 * Nereus.getContext must be non-null.
 */
package cn.prilafen.android.nereus.offline;

import android.content.Context;
import android.content.SharedPreferences;

import cn.prilafen.android.nereus.Nereus;

public class UpdateState {

    public static boolean isAssetUnzipped() {
        return getPreferences().getBoolean(getCacheKey(), false);
    }

    public static void setAssetUnzipped(boolean assetUnzipped) {
        getPreferences().edit().putBoolean(getCacheKey(), assetUnzipped).commit();
    }

    private static SharedPreferences getPreferences() {
        return Nereus.getContext().getSharedPreferences("offline_service_cache", Context.MODE_PRIVATE);
    }

    private static String getCacheKey() {
        return "offline_service_asset_unzipped" + PackageStore.getAppVersion(Nereus.getContext());
    }
}
