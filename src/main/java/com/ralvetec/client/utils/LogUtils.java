package com.ralvetec.client.utils;

import android.util.Log;

/** The client SDK's error log. */
public final class LogUtils {

    private static final String TAG = "ralvetec";

    private LogUtils() {
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
