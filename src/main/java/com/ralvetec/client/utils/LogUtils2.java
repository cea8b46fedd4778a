package com.ralvetec.client.utils;

import android.util.Log;

/** The client SDK's error log. */
public final class LogUtils2 {

    private static final String TAG = "ralvetec";

    private LogUtils2() {
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
