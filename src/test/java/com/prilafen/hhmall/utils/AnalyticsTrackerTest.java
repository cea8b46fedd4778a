package com.prilafen.hhmall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import cn.prilafen.android.event.database.EventStore;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** The app's own event calls reach the event SDK's store: the launch page records the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshStoreAndBus() throws Exception {
        // EventStore.instance and EventBus.getDefault() outlive each test's app
        java.lang.reflect.Field store = EventStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        FreshEventBus.reset();
    }

    private static JSONObject storedEvent(String id) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (JSONObject row : EventStore.getInstance().queryEvents()) {
                JSONObject info = row.optJSONObject("eventInfo");
                if (info != null && id.equals(info.optString("eventId"))) {
                    return info;
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void theLaunchPageRecordsTheAppsStart() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // an event without a page name is dropped, as the app's blanked calls are; the next one is kept
        AnalyticsTracker.trackEventWithLabel("", "", "");
        AnalyticsTracker.trackEvent("102010016000020000", "tab");
        assertNotNull(storedEvent("102010016000020000"));
        assertEquals(2, storedEvent("102010016000020000").getInt("eventType"));
        assertEquals(101, storedEvent("102010016000010000").getInt("eventType"));
        for (JSONObject row : EventStore.getInstance().queryEvents()) {
            assertFalse(row.toString(), row.has("eventInfo") && row.getJSONObject("eventInfo").optString("eventId").isEmpty());
        }
    }
}
