// Stand-in for Baidu's mobile statistics SDK (com.baidu.mobstat, mtj-sdk). Statistics are not
// rebuilt: page, resume and event reports are taken and nothing is recorded or sent.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
