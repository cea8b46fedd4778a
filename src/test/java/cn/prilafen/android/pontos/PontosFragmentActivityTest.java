package cn.prilafen.android.pontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.event.database.EventStore;
import cn.prilafen.android.pontos.component.PontosImageView;
import cn.prilafen.android.pontos.component.PontosTextView;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.stages_search.activity.GoodsListActivity;
import cn.prilafen.android.weex.fragment.WeexFragment;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.ui.WelcomeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    public void aRoundTabShowsItsOwnRoundWhenTheRoundListHasAnEmptyEntry() throws Exception {
        // the sec-kill page (id 2) as page 92, its round list led by an empty entry
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("2").deepCopy();
        JsonObject secKill = page.getAsJsonObject("dataInfos").getAsJsonObject("501");
        JsonArray rounds = new JsonArray();
        rounds.add(JsonNull.INSTANCE);
        rounds.addAll(secKill.getAsJsonArray("roundList"));
        secKill.add("roundList", rounds);
        server.store().object("pages.pages").add("92", page);
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 92);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "秒杀台灯");

        // the second tab is the upcoming round's
        findView(activity.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        awaitText(server, activity, "秒杀水杯");
    }

    @Test
    public void thePagesOtherRegisteredCellsShowTheirData() throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 3);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();

        // the notice, the grid menu, a horizontal product, the scroll menu and the message bubble
        for (String text : new String[] {"今晚八点上新", "签到", "领券", "竹制砧板", "生鲜", "家电", "您有一张优惠券待领取"}) {
            awaitText(server, activity, text);
        }

        // at the page's end, the tab pager: a Weex page for a tab whose link names a template
        findView(activity.getWindow().getDecorView(), RecyclerView.class).scrollBy(0, 100000);
        awaitText(server, activity, "推荐");
        awaitText(server, activity, "好店");
        ViewPager tabs = findView(activity.getWindow().getDecorView(), ViewPager.class);
        Fragment first = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0);
        assertEquals("https://mall.example/weex/venue.js", first.getArguments().getString("WEEX_URL"));
        assertEquals(WeexFragment.class, first.getClass());
    }

    @Test
    public void aPageKeptFromItsLastLoadShowsWhenTheServerFails() throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 1).putExtra(PontosKeys.IS_IMMERSIVE, true);
        ActivityController<PontosFragmentActivity> first = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup();
        awaitText(server, first.get(), "今日推荐");
        first.pause().stop().destroy();
        // the page's copy is written just after it shows
        Thread.sleep(500);

        server.store().object("pages.pages").remove("1");
        Activity again = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, again, "今日推荐");
        assertNotNull(findText(again.getWindow().getDecorView(), "保温杯"));
    }

    @Test
    public void aCellAfterANestedListInTheSameContainerShowsItsData() throws Exception {
        // a container holding a scroll menu (a cell with its own items), then a notice bound by its load key
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("3").deepCopy();
        JsonArray items = new JsonArray();
        items.add(new JsonParser().parse("{\"type\": \"container-oneColumn\", \"items\": ["
                + "{\"type\": \"scroll-menu\", \"props\": {\"row\": 1}, \"items\": [{\"title\": \"生鲜\", \"imgUrl\": \"\", \"linkUrl\": \"\"}]},"
                + "{\"type\": \"notice\", \"load\": \"302\"}]}"));
        page.getAsJsonObject("dsl").add("items", items);
        server.store().object("pages.pages").add("5", page);
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 5);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();

        awaitText(server, activity, "生鲜");
        awaitText(server, activity, "今晚八点上新");
    }

    @Test
    public void aTappedBannerOpensTheLinkOfItsData() throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 1);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "今日推荐");

        findView(activity.getWindow().getDecorView(), PontosImageView.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保温杯", next.getStringExtra("keyword"));
    }

    @Test
    public void aBannerWithADotInItsQueryIsAskedForAtItsSize() throws Exception {
        // page 1 as page 97, its banner's address with a version in the query
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("1").deepCopy();
        page.getAsJsonObject("dataInfos").getAsJsonArray("201").get(0).getAsJsonObject()
                .addProperty("imgUrl", "https://images.cdn.example/pontos/banner.png?v=1.2");
        server.store().object("pages.pages").add("97", page);
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 97);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "今日推荐");

        // the address that the view's image request (Glide's, held as the view's tag) loads
        Object request = findView(findView(activity.getWindow().getDecorView(), PontosImageView.class), ImageView.class).getTag();
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        String url = (String) model.get(request);
        assertTrue(url, url.matches("https://images\\.cdn\\.example/pontos/banner_resize_mfit_w\\d+_h\\d+\\.png\\?v=1\\.2"));
    }

    @Test
    public void aTappedTextOpensTheLinkOfItsParams() throws Exception {
        // page 1 as page 94, its text cell with a link of its own
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("1").deepCopy();
        JsonObject text = page.getAsJsonObject("dsl").getAsJsonArray("items").get(1).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject();
        text.addProperty("link", "hhmall://hybrid/page/bfsearch/result?parameters=%7B%22keyword%22%3A%22%E5%B8%86%E5%B8%83%E5%8C%85%22%7D");
        server.store().object("pages.pages").add("94", page);
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 94);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "今日推荐");

        findView(activity.getWindow().getDecorView(), PontosTextView.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("帆布包", next.getStringExtra("keyword"));
    }

    /**
     * Puts on card page pageId a hot-sale list of count goods whose first 20 come with the page;
     * the server's pages for the list hold components ("hot-sale-item") when typed, else the goods.
     */
    private void putHotSaleList(String pageId, int count, boolean typed) {
        JsonArray all = new JsonArray();
        JsonArray first = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject goods = new JsonObject();
            goods.addProperty("productId", String.valueOf(9000 + i));
            goods.addProperty("productName", "热卖" + i);
            goods.addProperty("price", "9.90");
            goods.add("attributes", new JsonObject());
            JsonObject item = new JsonObject();
            item.addProperty("type", "hot-sale-item");
            item.add("data", goods);
            all.add(typed ? item : goods);
            if (i <= 20) {
                first.add(goods);
            }
        }
        server.store().object("pages.datas").add("401", all);
        JsonObject list = new JsonObject();
        list.addProperty("type", "hot-sale-goods-list");
        list.addProperty("load", "401");
        list.addProperty("loadType", 1);
        list.addProperty("hasMore", true);
        list.addProperty("loaded", true);
        list.add("style", new JsonObject());
        list.add("items", first);
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("1").deepCopy();
        JsonArray items = new JsonArray();
        items.add(list);
        page.getAsJsonObject("dsl").add("items", items);
        server.store().object("pages.pages").add(pageId, page);
    }

    /** Opens card page pageId, scrolls its list to the end and waits for the list's next page. */
    private void scrollToTheNextPage(int pageId, int count) throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, pageId);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "热卖2");
        // the pager is attached 3 s after the page is set up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView shown = findView(activity.getWindow().getDecorView(), RecyclerView.class);
        shown.scrollBy(0, 100000);

        server.await(() -> server.lastParams("/tnp/app/put/queryDatasByIds") != null);
        JsonObject asked = server.lastParams("/tnp/app/put/queryDatasByIds").getAsJsonArray("idInfos").get(0).getAsJsonObject();
        assertEquals(401, asked.get("id").getAsInt());
        assertEquals(2, asked.get("pageNum").getAsInt());
        assertEquals(20, asked.get("pageSize").getAsInt());
        server.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.getAdapter().getItemCount() == count;
        });
        shown.scrollBy(0, 100000);
        awaitText(server, activity, "热卖" + count);
    }

    @Test
    public void aHotSaleListLoadsItsNextPageWhenScrolled() throws Exception {
        // a hot-sale page (id 96): its list's first 20 come with the page, the next page on scrolling
        putHotSaleList("96", 22, false);
        scrollToTheNextPage(96, 22);
    }

    @Test
    public void theHomePagesHotSaleListLoadsItsNextPageWhenScrolled() throws Exception {
        // the home tab's page (id 1), whose list pages through the tab scroll listener
        putHotSaleList("1", 24, true);
        scrollToTheNextPage(1, 24);
    }

    @Test
    public void aHotSaleListWithoutStyleShowsItsGoods() throws Exception {
        putHotSaleList("96", 2, false);
        server.store().object("pages.pages").getAsJsonObject("96").getAsJsonObject("dsl")
                .getAsJsonArray("items").get(0).getAsJsonObject().remove("style");
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 96);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();

        awaitText(server, activity, "热卖1");
        awaitText(server, activity, "热卖2");
    }

    @Test
    public void aGridMenuWithoutStyleShowsItsItems() throws Exception {
        // page 3 as page 93, its grid menu without a style
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("3").deepCopy();
        page.getAsJsonObject("dsl").getAsJsonArray("items").get(2).getAsJsonObject().remove("style");
        server.store().object("pages.pages").add("93", page);
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 93);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();

        awaitText(server, activity, "签到");
        awaitText(server, activity, "领券");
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

    @Test
    public void loggingInWhileAPageHoldsAnEmptyWeexCellKeepsThePage() throws Exception {
        // page 1 as page 95, with a Weex cell that has no props
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("1").deepCopy();
        JsonObject weex = new JsonObject();
        weex.addProperty("type", "weex-container");
        JsonArray weexItems = new JsonArray();
        weexItems.add(weex);
        JsonObject card = new JsonObject();
        card.addProperty("type", "container-oneColumn");
        card.add("items", weexItems);
        JsonArray cards = new JsonArray();
        cards.add(card);
        cards.addAll(page.getAsJsonObject("dsl").getAsJsonArray("items"));
        page.getAsJsonObject("dsl").add("items", cards);
        server.store().object("pages.pages").add("95", page);
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PontosFragmentActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 95);
        Activity activity = Robolectric.buildActivity(PontosFragmentActivity.class, intent).setup().get();
        awaitText(server, activity, "今日推荐");

        HhMallLoginImp.saveLogin("tk-user", "13800000002", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(activity.getWindow().getDecorView(), "今日推荐"));
    }
}
