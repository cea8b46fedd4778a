package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.fragment.CartBrowserFragment;
import com.prilafen.hhmall.ui.fragment.H5BrowserFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The web container and its bridge, and the home tabs of this part: income, cart and mine. */
@RunWith(RobolectricTestRunner.class)
public class WebAndTabJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        UiTests.login(server);
    }

    @org.junit.After
    public void settle() throws Exception {
        UiTests.settle(server);
    }

    private static H5BrowserFragment web(H5BrowserActivity activity) {
        return (H5BrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("h5");
    }

    /** The page's HHMBridge, once the browser's web view holds it. */
    private Object bridgeOf(H5BrowserActivity activity) throws Exception {
        H5BrowserFragment page = web(activity);
        server.await(() -> page.getWebView() != null
                && Shadows.shadowOf(page.getWebView()).getJavascriptInterface("HHMBridge") != null);
        return Shadows.shadowOf(page.getWebView()).getJavascriptInterface("HHMBridge");
    }

    @Test
    public void browserLoadsThePageAndItsTitleComesFromThePage() throws Exception {
        H5BrowserActivity activity = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup().get();
        H5BrowserFragment page = web(activity);
        server.await(() -> page.getWebView() != null && page.getWebView().getUrl() != null);
        assertTrue(page.getWebView().getUrl().contains("/smm/help"));
        page.setTrackPageId("帮助中心");
        assertEquals("帮助中心", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void bridgeHidesTheTitleBarOfTheBrowser() throws Exception {
        H5BrowserActivity activity = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup().get();
        Object bridge = bridgeOf(activity);
        Method hide = bridge.getClass().getMethod("hideNavigation", String.class);
        hide.setAccessible(true);
        hide.invoke(bridge, "{\"hide\":1}");
        server.await(() -> activity.findViewById(R.id.title_view_root).getVisibility() == View.GONE);
    }

    @Test
    public void pageRoutedToAnOutsideHostGetsNoSessionCookies() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        cn.prilafen.android.lib.base.router.PageRouter.route(from, "http://outside.example/a.html");
        Robolectric.buildActivity(H5BrowserActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup();
        Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup();
        assertEquals(null, android.webkit.CookieManager.getInstance().getCookie("http://outside.example/"));
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://shop.example/").contains("token=" + UiTests.TOKEN));
    }

    @Test
    public void pageLeavingForAnOutsideHostTakesNoSessionCookies() throws Exception {
        H5BrowserActivity activity = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup().get();
        H5BrowserFragment page = web(activity);
        server.await(() -> page.getWebView() != null && page.getWebView().getUrl() != null);
        Shadows.shadowOf(page.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), "https://outside.example/b.html");
        assertEquals(null, android.webkit.CookieManager.getInstance().getCookie("https://outside.example/"));
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://shop.example/").contains("token=" + UiTests.TOKEN));
    }

    @Test
    public void aTopicPageLeftBeforeItsShareOpensOpensNoShare() throws Exception {
        com.prilafen.hhmall.utils.AppPrefs.setNeedShare("42");
        org.robolectric.android.controller.ActivityController<H5BrowserActivity> topic = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/association/subject?id=7")).setup();
        // the share opens a second after the page shows; the user goes back before that
        topic.get().finish();
        topic.pause().stop().destroy();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (String next; (next = UiTests.next(topic.get())) != null; ) {
            assertTrue(next, !next.equals(com.prilafen.hhmall.ugc.ShareExperienceActivity.class.getName()));
        }
    }

    /** Shows the home tab of that fragment, as a tap on its bottom bar item does. */
    private static <T> T showTab(HomeActivity home, Class<T> type) {
        android.support.v4.app.FragmentPagerAdapter tabs = (android.support.v4.app.FragmentPagerAdapter) home.mViewPager.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            if (type.isInstance(tabs.getItem(i))) {
                home.mBottomBar.setCurrentItem(i);
                home.mViewPager.setCurrentItem(i);
                return type.cast(tabs.getItem(i));
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void incomeTabShowsTheBalance() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        showTab(home, com.prilafen.hhmall.ui.ProfitFragment.class);
        server.await(() -> "356.50".equals(((TextView) home.findViewById(R.id.account_total_ava)).getText().toString()));
    }

    @Test
    public void incomeHistoryPagesShowTheFiguresOfTheirOwnSaleType() throws Exception {
        // the server lists the sale types in another order than 0..3
        com.google.gson.JsonArray sales = server.store().object("ui.accounts").getAsJsonObject("20001").getAsJsonArray("sales");
        sales.add(sales.remove(0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        com.prilafen.hhmall.ui.ProfitFragment income = showTab(home, com.prilafen.hhmall.ui.ProfitFragment.class);
        android.support.v4.view.ViewPager history = income.getView().findViewById(R.id.detail_pager);
        server.await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 4);
        server.await(() -> ((TextView) history.getChildAt(0).findViewById(R.id.order_num)).getText().length() > 0);
        com.prilafen.hhmall.ui.fragment.ProfitHistoryItemFragment first =
                (com.prilafen.hhmall.ui.fragment.ProfitHistoryItemFragment) ((android.support.v4.app.FragmentPagerAdapter) history.getAdapter()).getItem(0);
        assertEquals("30", ((TextView) first.getView().findViewById(R.id.order_num)).getText().toString());
        // a figure opens the income details on their sales tab
        UiTests.tap(first.getView().findViewById(R.id.root_layout));
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ProfitNewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("selectedIndex", -1));
    }

    @Test
    public void settledOnlyAfterASecondVisitKeepsOnePagePerSaleType() throws Exception {
        server.store().object("ui.accounts").getAsJsonObject("20001").getAsJsonArray("sales").remove(3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        com.prilafen.hhmall.ui.ProfitFragment income = showTab(home, com.prilafen.hhmall.ui.ProfitFragment.class);
        android.support.v4.view.ViewPager history = income.getView().findViewById(R.id.detail_pager);
        server.await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 3);
        android.support.v4.view.PagerAdapter first = history.getAdapter();
        // the tab shown again asks for the income again
        showTab(home, CartBrowserFragment.class);
        showTab(home, com.prilafen.hhmall.ui.ProfitFragment.class);
        server.await(() -> history.getAdapter() != first);

        ((android.widget.CheckBox) income.getView().findViewById(R.id.is_settlement)).setChecked(true);
        assertEquals(3, history.getAdapter().getCount());
    }

    @Test
    public void mineTabStartsAgainAtTheFirstPageWhenItComesBack() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        server.await(() -> server.lastParams("/greatmart-web/api/goods/ext/queryRecommend") != null);
        controller.pause().resume();
        server.await(() -> server.requests().stream().filter(c -> c.path().endsWith("goods/ext/queryRecommend")).count() >= 2);
        assertEquals("1", server.lastParams("/greatmart-web/api/goods/ext/queryRecommend").get("page").getAsString());
    }

    @Test
    public void bridgeSetsTheRightButtonOfTheBrowser() throws Exception {
        H5BrowserActivity activity = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup().get();
        Object bridge = bridgeOf(activity);
        Method right = bridge.getClass().getMethod("setNavigationRightButton", String.class);
        right.setAccessible(true);
        right.invoke(bridge, "{\"type\":3,\"shareTitleInfo\":{\"naviRightTitle\":\"规则\",\"redirectUrl\":\"https://shop.example/rule\"}}");
        TextView button = activity.findViewById(R.id.title_view_tv);
        server.await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("规则", button.getText().toString());
    }

    @Test
    public void bridgeShowsAndHidesTheCartButtonOfTheBrowser() throws Exception {
        H5BrowserActivity activity = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup().get();
        Object bridge = bridgeOf(activity);
        Method cart = bridge.getClass().getMethod("showCart", String.class);
        cart.setAccessible(true);
        View button = activity.findViewById(R.id.title_view_cart);
        cart.invoke(bridge, "{\"type\":1,\"cartInfo\":{\"badge\":\"2\",\"redirectUrl\":\"https://shop.example/mod/cart\"}}");
        server.await(() -> button.getVisibility() == View.VISIBLE);
        // a page hides the cart without its cartInfo
        cart.invoke(bridge, "{\"type\":0}");
        server.await(() -> button.getVisibility() == View.GONE);
    }

    @Test
    public void mineTabLoadsTheUserCenterAndRecommendations() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        server.await(() -> server.lastParams("/greatmart-web/api/userCenter/v2/info") != null);
        server.await(() -> server.lastParams("/greatmart-web/api/goods/ext/queryRecommend") != null);
    }

    @Test
    public void cartTabLoadsTheCartPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartBrowserFragment cart = showTab(home, CartBrowserFragment.class);
        final CartBrowserFragment page = cart;
        server.await(() -> page.getWebView() != null && page.getWebView().getUrl() != null);
        assertTrue(page.getWebView().getUrl().contains("mod/cart"));
    }

    @Test
    public void productPageOffersTheMaterialTabWhenTheProductHasMaterials() throws Exception {
        H5BrowserActivity activity = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/detail/1001")).setup().get();
        android.widget.RadioGroup tabs = activity.findViewById(R.id.radioGroup);
        android.support.v4.view.ViewPager pages = activity.findViewById(R.id.viewpager);
        server.await(() -> pages.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, tabs.getChildAt(2).getVisibility());
        assertEquals("1001", server.lastParams("/greatmart-web/api/content/total").get("skuId").getAsString());
    }

    @Test
    public void communityTabShowsTheDailyWords() throws Exception {
        com.prilafen.hhmall.utils.AppPrefs.setQueryWhite(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        showTab(home, com.prilafen.hhmall.ugc.UgcMainFragment.class);
        server.await(() -> server.requests().stream().anyMatch(c -> c.path().endsWith("/content/list")
                && "2".equals(c.params().get("type").getAsString())));
    }
}
