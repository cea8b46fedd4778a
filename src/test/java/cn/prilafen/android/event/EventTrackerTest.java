package cn.prilafen.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.prilafen.android.event.database.EventStore;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /** Set up as WelcomeActivity does, with a flush interval long enough to keep the rows. */
    static void initTracker(int timeoutSeconds, String noticeUrl) {
        Application app = RuntimeEnvironment.getApplication();
        EventTracker.getInstance().init(new EventConfig.Builder()
                .setAppId("环球好货")
                .setChannel("test")
                .setExtraInfo("HAOHUO")
                .setContext(app)
                .setDebug(true)
                .setTimeoutSeconds(timeoutSeconds)
                .setNoticeUrl(noticeUrl)
                .setIntervalSeconds(30)
                .build());
    }

    /** The stored row whose pageInfo.pageId or eventInfo.eventId is id, waiting for the dispatcher. */
    static JSONObject storedRow(String id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<JSONObject> rows = EventStore.getInstance().queryEvents();
            for (JSONObject row : rows) {
                JSONObject info = row.has("pageInfo") ? row.optJSONObject("pageInfo") : row.optJSONObject("eventInfo");
                if (info != null && (id.equals(info.optString("pageId")) || id.equals(info.optString("eventId")))) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void pagesAndEventsAreStoredThroughTheDispatcher() throws Exception {
        initTracker(600, "http://127.0.0.1:9/usb-web/point/notice/v2/2/1");
        EventTracker tracker = EventTracker.getInstance();

        tracker.trackPageDetail("1020100160", "https://mall.example/home", "home", "", "", "{\"tab\":1}");
        tracker.trackPageLeave("1020100160");
        tracker.sendEvent("102010016000010000", 2, "click", 0, null, "a.b");

        JSONObject page = storedRow("1020100160");
        assertNotNull(page);
        assertEquals(2, page.getInt("type"));
        assertEquals("HAOHUO", page.getJSONObject("appInfo").getString("appId"));
        assertEquals("test", page.getJSONObject("appInfo").getString("channel"));
        JSONObject pageInfo = page.getJSONObject("pageInfo");
        assertEquals("home", pageInfo.getString("pageName"));
        assertEquals("https://mall.example/home", pageInfo.getString("url"));
        assertEquals("01", pageInfo.getString("bizLine"));
        assertEquals(1, pageInfo.getJSONObject("attributes").getInt("tab"));
        long duration = pageInfo.getLong("duration");
        assertTrue("a duration, not the open time: " + duration, duration >= 0 && duration < 60000);

        JSONObject event = storedRow("102010016000010000");
        assertNotNull(event);
        assertEquals(1, event.getInt("type"));
        JSONObject eventInfo = event.getJSONObject("eventInfo");
        assertEquals(2, eventInfo.getInt("eventType"));
        assertEquals("[\"0201\",\"00160\",\"0001\",\"0000\"]", eventInfo.getJSONArray("spm").toString());
        assertEquals("[\"a\",\"b\"]", eventInfo.getJSONArray("scm").toString());
    }
}
