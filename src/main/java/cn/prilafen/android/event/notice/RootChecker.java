package cn.prilafen.android.event.notice;

import java.io.File;

/**
 * Root status reported in the device info of each event: an su binary in one of the usual
 * places.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
