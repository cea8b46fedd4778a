package cn.prilafen.android.lib.base.report;

import android.util.Log;

/**
 * Reports faults that the app met but got past (an empty answer, a failed decoding): each goes to
 * the error log under the "ErrorReporter" tag.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public void report(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
