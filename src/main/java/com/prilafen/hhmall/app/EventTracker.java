package com.prilafen.hhmall.app;

/**
 * Click events by their numbered ids, as the mine tab's menu sends them.
 */
public class EventTracker {

    public static void onEvent(String eventId) {
        StatEventHelper.trackClickEvent(eventId);
    }
}
