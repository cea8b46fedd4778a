package com.prilafen.hhmall.app;

import com.prilafen.hhmall.utils.AnalyticsTracker;

/**
 * Click and order events by their numbered ids, sent through AnalyticsTracker.
 */
public class StatEventHelper {

    public static void trackClickEvent(String eventId) {
        AnalyticsTracker.trackClick(eventId, "", 0);
    }

    public static void trackOrderEvent(String eventId) {
        AnalyticsTracker.trackEvent(eventId, "");
    }
}
