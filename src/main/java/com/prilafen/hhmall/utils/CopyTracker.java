package com.prilafen.hhmall.utils;

import android.content.Context;

/**
 * Records that the user copied the service account.
 */
public class CopyTracker {

    public static void onCopied(Context context) {
        AnalyticsTracker.trackEvent("copy", context.getPackageName());
    }
}
