package cn.com.dorrario.dfp.android.utilities;

import android.util.Log;

/** The fingerprint client's log. */
public final class BSLog {

    private static final String TAG = "FRMS";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
