package cn.prilafen.android.devicefp;

import android.util.Log;

/**
 * Both methods are silent unless debugEnabled is set, and it defaults to false.
 */
public class Logger {
    public static boolean debugEnabled;

    public static void logDebug(String content) {
        if (!debugEnabled) {
            return;
        }
        Log.d("FrcSdk_Log", content);
    }

    public static void logError(String content) {
        if (!debugEnabled) {
            return;
        }
        Log.e("FrcSdk_Log", content);
    }
}
