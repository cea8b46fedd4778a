package cn.prilafen.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.event.database.EventStore;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.event.notice.NoticeClient;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Call;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * EventStore.instance outlives each test's app, with databases that Robolectric closed with that
     * app: each test starts with a new store (the next getInstance() opens the current app's).
     */
    @Before
    public void freshStore() throws Exception {
        java.lang.reflect.Field store = EventStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    /** Set up as WelcomeActivity does; the flush cycle runs every timeoutSeconds. */
    static void initTracker(int timeoutSeconds) {
        Application app = RuntimeEnvironment.getApplication();
        EventTracker.getInstance().init(new EventConfig.Builder()
                .setAppId("环球好货")
                .setChannel("test")
                .setExtraInfo("HAOHUO")
                .setContext(app)
                .setDebug(true)
                .setTimeoutSeconds(timeoutSeconds)
                .setNoticeUrl("https://api.shop.example/usb-web/point/notice/v2/2/1")
                .setIntervalSeconds(30)
                .build());
    }

    /** The stored row whose pageInfo.pageId or eventInfo.eventId is id, or null. */
    static JSONObject storedRow(String id) {
        List<JSONObject> rows = EventStore.getInstance().queryEvents();
        for (JSONObject row : rows) {
            JSONObject info = row.has("pageInfo") ? row.optJSONObject("pageInfo") : row.optJSONObject("eventInfo");
            if (info != null && (id.equals(info.optString("pageId")) || id.equals(info.optString("eventId")))) {
                return row;
            }
        }
        return null;
    }

    /** Waits for the dispatcher thread to store the row. */
    static JSONObject awaitRow(String id) throws InterruptedException {
        for (int i = 0; i < 200 && storedRow(id) == null; i++) {
            Thread.sleep(25);
        }
        return storedRow(id);
    }

    /** Moves the clock past the flush interval, so that the dispatcher's next upload runs. */
    static void passFlushInterval() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private boolean uploaded(String pageId) {
        synchronized (server.store()) {   // the server adds records while this reads them
            for (JsonElement event : server.store().list("pages.events")) {
                JsonElement page = event.getAsJsonObject().get("pageInfo");
                if (page != null && pageId.equals(page.getAsJsonObject().get("pageId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pagesAndEventsAreStoredThroughTheDispatcher() throws Exception {
        initTracker(600);
        EventTracker tracker = EventTracker.getInstance();

        tracker.trackPageDetail("1020100160", "https://mall.example/home", "home", "", "", "{\"tab\":1}");
        tracker.trackPageLeave("1020100160");
        tracker.sendEvent("102010016000010000", 2, "click", 0, null, "a.b");

        JSONObject page = awaitRow("1020100160");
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

        JSONObject event = awaitRow("102010016000010000");
        assertNotNull(event);
        assertEquals(1, event.getInt("type"));
        JSONObject eventInfo = event.getJSONObject("eventInfo");
        assertEquals(2, eventInfo.getInt("eventType"));
        assertEquals("[\"0201\",\"00160\",\"0001\",\"0000\"]", eventInfo.getJSONArray("spm").toString());
        assertEquals("[\"a\",\"b\"]", eventInfo.getJSONArray("scm").toString());
    }

    @Test
    public void storedRecordsAreUploadedToTheNoticeUrlThenDeleted() throws Exception {
        initTracker(1);
        EventTracker.getInstance().trackPage("1020100170", "detail", "1020100160", "", "");
        EventTracker.getInstance().trackPageLeave("1020100170");
        assertNotNull(awaitRow("1020100170"));
        passFlushInterval();

        server.await(() -> uploaded("1020100170") && storedRow("1020100170") == null);
        assertEquals("HAOHUO", server.lastParams("/usb-web/point/notice/v2/2/1")
                .getAsJsonArray("datas").get(0).getAsJsonObject().getAsJsonObject("appInfo").get("appId").getAsString());
    }

    @Test
    public void aFailedUploadKeepsTheRecords() throws Exception {
        initTracker(1);
        NoticeClient.setNoticeUrl("https://api.shop.example/usb-web/point/none");
        EventTracker.getInstance().trackPage("1020100180", "list", "", "", "");
        EventTracker.getInstance().trackPageLeave("1020100180");
        assertNotNull(awaitRow("1020100180"));
        passFlushInterval();

        server.await(() -> {
            for (Call call : server.requests()) {
                if (call.path().equals("/usb-web/point/none")) {
                    return true;
                }
            }
            return false;
        });
        Thread.sleep(200);
        assertNotNull(storedRow("1020100180"));
    }

    @Test
    public void aDeviceIdThatThePhoneKeepsToItselfStillLetsRecordsBeStored() throws Exception {
        // the phone permission granted, on an Android (10 and later) that keeps the device id from apps
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        initTracker(600);
        EventTracker.getInstance().trackPage("1020100190", "mine", "", "", "");
        EventTracker.getInstance().trackPageLeave("1020100190");

        JSONObject page = awaitRow("1020100190");
        assertNotNull(page);
        assertEquals("", page.getJSONObject("deviceInfo").getString("uniqueId"));
    }

    /** The stored event rows of eventId with the event type given (1 exposure, 2 click). */
    static int countEvents(String eventId, int eventType) {
        int count = 0;
        for (JSONObject row : EventStore.getInstance().queryEvents()) {
            JSONObject info = row.optJSONObject("eventInfo");
            if (info != null && eventId.equals(info.optString("eventId")) && info.optInt("eventType") == eventType) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void boundViewsReportOneExposureAndEachClick() throws Exception {
        initTracker(600);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView banner = new TextView(activity);
        banner.setText("banner");
        activity.setContentView(banner, new ViewGroup.LayoutParams(200, 100));
        EventTracker.bindEventWithName(banner, "102010016000030000", "banner");

        // as a page start does (HhMallShareDelegate.trackPageStart)
        ExposureTracker.getInstance().startTracking(activity.getWindow().getDecorView());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(100);
        }
        banner.performClick();
        for (int i = 0; i < 100 && countEvents("102010016000030000", 2) == 0; i++) {
            Thread.sleep(25);
        }
        ExposureTracker.getInstance().stopTracking();
        assertEquals(1, countEvents("102010016000030000", 1));
        assertEquals(1, countEvents("102010016000030000", 2));
    }

    @Test
    public void aHiddenViewSharingTheIdLeavesOneExposure() throws Exception {
        initTracker(600);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        TextView shown = new TextView(activity);
        TextView hidden = new TextView(activity);
        hidden.setVisibility(View.GONE);
        list.addView(shown, new LinearLayout.LayoutParams(200, 100));
        list.addView(hidden, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(list);
        EventTracker.bindEventWithName(shown, "102010016000040000", "goods");
        EventTracker.bindEventWithName(hidden, "102010016000040000", "goods");

        ExposureTracker.getInstance().startTracking(activity.getWindow().getDecorView());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(100);
        }
        ExposureTracker.getInstance().stopTracking();
        Thread.sleep(200);
        assertEquals(1, countEvents("102010016000040000", 1));
    }

    @Test
    public void aViewInAHiddenGroupReportsNoExposure() throws Exception {
        initTracker(600);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        LinearLayout hiddenGroup = new LinearLayout(activity);
        hiddenGroup.setVisibility(View.GONE);
        TextView inHidden = new TextView(activity);
        TextView shown = new TextView(activity);
        hiddenGroup.addView(inHidden, new LinearLayout.LayoutParams(200, 100));
        page.addView(hiddenGroup, new LinearLayout.LayoutParams(200, 100));
        page.addView(shown, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(page);
        EventTracker.bindEventWithName(inHidden, "102010016000050000", "goods");
        EventTracker.bindEventWithName(shown, "102010016000060000", "goods");

        ExposureTracker.getInstance().startTracking(activity.getWindow().getDecorView());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(100);
        }
        ExposureTracker.getInstance().stopTracking();
        assertNotNull(awaitRow("102010016000060000"));
        Thread.sleep(200);
        assertEquals(0, countEvents("102010016000050000", 1));
    }

    @Test
    public void aWrapContentViewPartlyScrolledAboveTheTopReportsItsExposure() throws Exception {
        initTracker(600);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView banner = new TextView(activity);
        banner.setHeight(400);
        list.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.addView(new View(activity), new LinearLayout.LayoutParams(200, 3000));
        scroll.addView(list);
        activity.setContentView(scroll);
        EventTracker.bindEventWithName(banner, "102010016000070000", "banner");
        shadowOf(Looper.getMainLooper()).idle();
        scroll.scrollTo(0, 300);   // the banner's bottom 100 still on the screen
        shadowOf(Looper.getMainLooper()).idle();

        ExposureTracker.getInstance().startTracking(activity.getWindow().getDecorView());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(100);
        }
        ExposureTracker.getInstance().stopTracking();
        assertNotNull(awaitRow("102010016000070000"));
    }

    @Test
    public void theTagKeysAreTheAppsPinnedResourceIds() {
        // public.xml keeps the numbers that ResourceIds (and HhMallPhotoBrowserActivity's @OnClick) hold
        assertEquals(com.prilafen.hhmall.R.id.event_item_id, ResourceIds.Id.event_item_id);
        assertEquals(com.prilafen.hhmall.R.id.event_item_name, ResourceIds.Id.event_item_name);
        assertEquals(com.prilafen.hhmall.R.id.event_item_scm, ResourceIds.Id.event_item_scm);
        assertEquals(com.prilafen.hhmall.R.id.event_item_attributes, ResourceIds.Id.event_item_attributes);
        assertEquals(com.prilafen.hhmall.R.id.event_item_campaign, ResourceIds.Id.event_item_campaign);
        assertEquals(com.prilafen.hhmall.R.id.action_bar, ResourceIds.Id.action_bar);
        assertEquals(2131297302, com.prilafen.hhmall.R.id.iv_close_wechat_qrcode);
    }

    @Test
    public void idsFollowTheirDigitRules() {
        // an 18-digit event id splits into four codes; a referrer of that form names its 10-digit page
        assertEquals("[\"2345\",\"67890\",\"1234\",\"5678\"]", EventJson.splitEventCode("123456789012345678").toString());
        assertEquals("1234567890", EventJson.getPagePrefix("123456789012345678"));
        assertEquals("home", EventJson.getPagePrefix("home"));
        assertNull(EventJson.splitEventCode("12345678901234567x"));
        assertTrue(EventJson.isValidPageId("1234567890"));
        assertTrue(!EventJson.isValidPageId("123456789"));
    }
}
