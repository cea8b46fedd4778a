package com.prilafen.hhmall.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;


import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.home.HomeTabTest;
import com.prilafen.hhmall.ui.H5BrowserActivity;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppStart;

import testsupport.ServerRule;

/**
 * The mine tab of a signed-in member: the header shows the member, the order shortcuts come from
 * the user centre, and an order shortcut opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
        server.store().object("core.sessions").addProperty("tk-mine", "20001");
        HhMallLoginImp.saveLogin("tk-mine", "13800000001", "HH20001", "20001");   // as the SMS login leaves it
    }

    @Test
    public void mineTabShowsTheMemberOrdersAndOptions() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        server.await(() -> layout(root) && HomeTabTest.texts(root).contains("小明")
                && HomeTabTest.texts(root).contains("待付款") && root.findViewById(R.id.fab).getVisibility() == View.VISIBLE);

        // the order shortcut's area holds its title
        ((View) HomeTabTest.find(root, "待付款").getParent().getParent()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(H5BrowserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOrderShortcutOfAUserCentreWithoutOrdersOpensNothing() throws Exception {
        server.store().object("ui.userCenter").remove("orderItemList");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        server.await(() -> layout(root) && HomeTabTest.texts(root).contains("小明"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }

        root.findViewById(R.id.mine_header_item_evaluate_area).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aLoadOfMoreGoodsThatFailsEndsTheLoad() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = null;
        for (int i = 0; i < home.mViewPager.getAdapter().getCount(); i++) {
            Object page = ((android.support.v4.app.FragmentPagerAdapter) home.mViewPager.getAdapter()).getItem(i);
            mine = page instanceof com.prilafen.hhmall.ui.MineFragment ? ((android.support.v4.app.Fragment) page).getView() : mine;
        }
        android.support.v7.widget.RecyclerView list = mine.findViewById(R.id.rv_content_list);
        com.alibaba.android.vlayout.DelegateAdapter sections = (com.alibaba.android.vlayout.DelegateAdapter) list.getAdapter();
        server.await(() -> sections.findAdapterByIndex(sections.getAdaptersCount() - 1).getItemCount() > 0);

        server.store().list("ui.goods").add(new com.google.gson.JsonPrimitive(0));   // the server fails from now on
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = mine.findViewById(R.id.srl_refresh_layout);
        more.onNestedScroll(list, 0, 0, 0, 1);
        server.await(() -> server.requests().stream().filter(c -> c.path().endsWith("goods/ext/queryRecommend")).count() >= 2
                && !more.isLoading());
    }

    @Test
    @Config(qualifiers = AppStart.SCREEN)
    public void firstScreenShowsTheNameTheBalanceAndTheOrderShortcuts() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.mBottomBar.getChildAt(home.mBottomBar.getChildCount() - 1).performClick();
        final View root = home.getWindow().getDecorView();
        // the home tab's page answers its floating banner too: awaited, so that no answer outlives the test
        server.await(() -> HomeTabTest.find(root, "小明") != null && HomeTabTest.find(root, "余额") != null
                && root.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        for (String text : new String[] {"小明", "余额", "待付款"}) {
            View view = HomeTabTest.find(root, text);
            assertTrue(text, view != null && view.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void theCommissionBarShowsTheMonthsAmountAgainstAGoalAboveAHundred() throws Exception {
        // the seed's member: 420 this month against a goal of 1000
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        server.await(() -> {
            android.widget.ProgressBar bar = root.findViewById(R.id.mine_vip_progress);
            return bar != null && bar.getMax() == 1000;
        });
        assertEquals(420, ((android.widget.ProgressBar) root.findViewById(R.id.mine_vip_progress)).getProgress());
    }

    @Test
    public void theCommissionBarShowsTheMonthsAmount() throws Exception {
        // 42 this month against a goal of 100
        server.store().object("ui.accounts").getAsJsonObject("20001").addProperty("monthAmount", 42.0);
        server.store().object("ui.userCenter").addProperty("goal", 100.0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        server.await(() -> HomeTabTest.find(root, "距高佣目标还差58.00元") != null);
        assertEquals(42, ((android.widget.ProgressBar) root.findViewById(R.id.mine_vip_progress)).getProgress());
    }

    private static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
