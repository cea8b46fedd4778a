/*
 * Reads the platform API level once, when the class loads, so version checks can compare a cached
 * int.
 */
package com.prilafen.app.photoselect_library.util;

import android.os.Build;

public class SdkVersion {
    private static final int sdkVersion;

    static {
        // If parsing fails, the level stays at Integer.MAX_VALUE, so every version check then
        // passes.
        int processedSdkVersion = Integer.MAX_VALUE;

        try {
            processedSdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception ignore) {
        }

        sdkVersion = processedSdkVersion;
    }

    public static boolean isHoneycombOrLater() {
        return sdkVersion >= 13;
    }
}
