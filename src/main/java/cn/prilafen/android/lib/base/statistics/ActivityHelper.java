package cn.prilafen.android.lib.base.statistics;

import android.content.Context;

import cn.prilafen.android.event.EventTracker;

/**
 * Reports what the user does and sees to the app's tracker ({@link EventTracker}): each call
 * sends one event, its id the first text given, with the kind of call and the other values as
 * its attributes.
 */
public class ActivityHelper {

    private static final ActivityHelper INSTANCE = new ActivityHelper();

    public static ActivityHelper getInstance(Context context) {
        return INSTANCE;
    }

    public static ActivityHelper of(Context context) {
        return INSTANCE;
    }

    public static ActivityHelper get(Context context) {
        return INSTANCE;
    }

    public static ActivityHelper with(Context context) {
        return INSTANCE;
    }

    public static ActivityHelper forActivity(Context context) {
        return INSTANCE;
    }

    protected void send(String kind, Object... values) {
        String eventId = null;
        StringBuilder attributes = new StringBuilder();
        for (Object value : values) {
            if (eventId == null && value instanceof String) {
                eventId = (String) value;
            } else {
                attributes.append(attributes.length() == 0 ? "" : ",").append(value);
            }
        }
        if (eventId != null && !eventId.isEmpty()) {
            EventTracker.getInstance().trackEvent(eventId, kind, attributes.toString());
        }
    }

    public void trackClick(Object... values) {
        send("click", values);
    }

    public void trackSimpleClick(Object... values) {
        send("click", values);
    }

    public void trackClickWithExtra(Object... values) {
        send("click", values);
    }

    public void trackExposure(Object... values) {
        send("exposure", values);
    }

    public void trackShow(Object... values) {
        send("exposure", values);
    }

    public void onShowEvent(Object... values) {
        send("exposure", values);
    }

    public void trackEvent(Object... values) {
        send("event", values);
    }

    public void onEvent(Object... values) {
        send("event", values);
    }

    public void track(Object... values) {
        send("event", values);
    }

    public void trackPage(Object... values) {
        send("page", values);
    }

    public void trackPageStart(Object... values) {
        send("page_start", values);
    }

    public void trackPageEnd(Object... values) {
        send("page_end", values);
    }

    public void startPage(Object... values) {
        send("page_start", values);
    }

    public void endPage(Object... values) {
        send("page_end", values);
    }

    public void endPageByName(Object... values) {
        send("page_end", values);
    }

    public void trackBizPageStart(Object... values) {
        send("page_start", values);
    }

    public void trackBizPageEnd(Object... values) {
        send("page_end", values);
    }

    public void trackBizEvent(Object... values) {
        send("event", values);
    }

    public void report(Object... values) {
        send("event", values);
    }

    public void reportClick(Object... values) {
        send("click", values);
    }

    public void reportExposure(Object... values) {
        send("exposure", values);
    }

    public void show(Object... values) {
        send("exposure", values);
    }

    public void recordClick(Object... values) {
        send("click", values);
    }

    public void recordShow(Object... values) {
        send("exposure", values);
    }
}
