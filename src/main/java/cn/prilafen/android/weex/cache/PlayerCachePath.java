/*
 * Builds the player cache directory path under the external storage root.
 */
package cn.prilafen.android.weex.cache;

import android.os.Environment;

public class PlayerCachePath {
    public static String getPlayerCachePath() {
        return Environment.getExternalStorageDirectory() + "/mio/cache/player";
    }
}
