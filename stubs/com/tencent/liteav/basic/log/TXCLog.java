// Stand-in for the log of Tencent's LiteAV video SDK (com.tencent.liteav): hands on to Android's log.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {

    private TXCLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
