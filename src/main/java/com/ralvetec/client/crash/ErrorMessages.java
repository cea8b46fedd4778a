package com.ralvetec.client.crash;

final class ErrorMessages {
    /** The log tag of the crash reports' errors. */
    static final String TAG = "CrashReport";

    private ErrorMessages() {
    }
}
