package cn.prilafen.android.cash.track;

import android.content.Context;

import cn.prilafen.android.cash.net.config.LogUtils;

/**
 * The cashier's page and click events, written to the cashier's log.
 */
public class CashTracker {
    public static void trackEvent(Context context, String eventId, String eventName) {
        log("event", eventId, eventName, null);
    }

    public static void track(Context context, String eventId, String eventName) {
        log("event", eventId, eventName, null);
    }

    public static void trackStatus(Context context, String eventId, String eventName) {
        log("status", eventId, eventName, null);
    }

    public static void trackClick(Context context, String eventId, String eventName) {
        log("click", eventId, eventName, null);
    }

    public static void trackClick(Context context, String eventId, String eventName, String attributes) {
        log("click", eventId, eventName, attributes);
    }

    public static void trackLeaveClick(Context context, String eventId, String eventName) {
        log("leave", eventId, eventName, null);
    }

    public static void trackPageView(Context context, String pageId, String pageName) {
        log("page", pageId, pageName, null);
    }

    private static void log(String kind, String id, String name, String attributes) {
        LogUtils.debug("CashTracker", kind + " " + id + " " + name + (attributes == null ? "" : " " + attributes));
    }
}
