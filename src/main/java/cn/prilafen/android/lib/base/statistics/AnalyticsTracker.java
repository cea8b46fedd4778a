package cn.prilafen.android.lib.base.statistics;

/**
 * Reports one event by id and name to the app's tracker.
 */
public class AnalyticsTracker {

    public static void trackEvent(String eventId, String eventName) {
        ActivityHelper.getInstance(null).trackEvent(eventId, eventName);
    }
}
