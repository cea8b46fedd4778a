package com.alletor.apm.utils

// Logging output is disabled; these methods do nothing.
object LogUtil {

    private const val TAG = "Statics"
    var unitTest = false

    fun d(msg: String) {
    }

    fun e(msg: String) {
    }

    /**
     * Like the others, it ignores its arguments, including up's default of 2.
     */
    fun logMethod(msg: String, up: Int = 2) {
    }

    fun printData(data: Any?) {
    }
}
