package cn.prilafen.android.pontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.event.database.EventStore;
import cn.prilafen.android.pontos.constant.PontosKeys;

import com.prilafen.hhmall.ui.WelcomeActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PontosFragmentActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** A new event store for this test's app (EventStore.instance outlives each test's app). */
    @Before
    public void freshStore() throws Exception {
        java.lang.reflect.Field store = EventStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the page: the server's answer, the parse 500 ms later and the rendering. */
    static void awaitText(ServerRule server, final Activity activity, final String text) throws Exception {
        server.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return findText(activity.getWindow().getDecorView(), text) != null;
        });
    }

    /** Screens open behind the launch page, which also sets up Tangram. */
    static void launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    @Test
    public void aCardPageIsLoadedFromTheServerAndRendered() throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 1);
        ActivityController<PontosFragmentActivity> controller = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup();
        Activity activity = controller.get();

        awaitText(server, activity, "今日推荐");
        assertEquals(1, server.lastParams("/tnp/app/put/queryDatasAndDsl").get("pageId").getAsInt());
        assertEquals(1, server.lastParams("/tnp/app/put/queryDatasAndDsl").get("publishFlag").getAsInt());
        // the title bar is drawn from the page, and the product cells from the items' bound data
        assertNotNull(findText(activity.getWindow().getDecorView(), "环球好货"));
        awaitText(server, activity, "保温杯");
        assertNotNull(findText(activity.getWindow().getDecorView(), "返3.00"));

        // leaving the page records its visit under the page's own id and name
        controller.pause();
        JSONObject page = null;
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(25);
            for (JSONObject row : EventStore.getInstance().queryEvents()) {
                JSONObject info = row.optJSONObject("pageInfo");
                if (info != null && "1020100001".equals(info.optString("pageId"))) {
                    page = info;
                }
            }
        }
        assertNotNull(page);
        assertEquals("好货首页", page.getString("pageName"));
    }

    @Test
    public void aReminderIsSetForAProductOfAnUpcomingSecKillRound() throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 2);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "秒杀台灯");

        // the running round lists its products to buy; the upcoming round's tab lists them to remind
        TabLayout tabs = findView(activity.getWindow().getDecorView(), TabLayout.class);
        tabs.getTabAt(1).select();
        awaitText(server, activity, "秒杀水杯");
        findText(activity.getWindow().getDecorView(), "提醒我").performClick();

        awaitText(server, activity, "取消提醒");
        JsonObject reminder = server.store().list("pages.secKillReminders").get(0).getAsJsonObject();
        assertEquals("72", reminder.get("roundId").getAsString());
        assertEquals("7201", reminder.get("productId").getAsString());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置成功"));
    }

    @Test
    public void aSinglePageIsLoadedAndRendered() throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosSinglePageActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 1);
        Activity activity = Robolectric.buildActivity(PontosSinglePageActivity.class, intent).setup().get();

        awaitText(server, activity, "帆布包");
        assertEquals(1, server.lastParams("/tnp/app/put/queryDatasAndDsl_mock").get("pageId").getAsInt());
        assertNotNull(findText(activity.getWindow().getDecorView(), "环球好货"));
    }
}
