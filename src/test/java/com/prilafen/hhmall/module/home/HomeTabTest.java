package com.prilafen.hhmall.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import cn.prilafen.android.stages_search.activity.GoodsListActivity;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.HomeNewerGiftActivity;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.NoScrollViewPager;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.ServerRule;

/**
 * The home tab of HomeActivity: top tabs from the server, a CMS page for a tab whose link carries a
 * _cms_id (which loads that page) and a web page for the others; the search button searches the
 * tab's keyword, the CMS page's floating banner routes to its link, and a tab title switches the
 * pages.
 * A new member also gets the newcomer entry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    @Test
    public void topTabsBecomeCmsAndWebPages() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        server.await(() -> texts(root).contains("海淘"));

        NoScrollViewPager pager = home.findViewById(R.id.home_fragment_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(item(pager, 0) instanceof PontosHhmallFragment);
        assertTrue(item(pager, 1) instanceof PontosWeviewFragment);
        assertEquals(1, server.lastParams("/greatmart-web/mainHome/queryHomeTopTab").get("channelType").getAsInt());
        // the CMS page loads the page of the tab's _cms_id
        server.await(() -> server.lastParams("/tnp/app/put/queryDatasAndDsl") != null);
        assertEquals(1, server.lastParams("/tnp/app/put/queryDatasAndDsl").get("pageId").getAsInt());
        // the top bar (search and tabs) lies over the page's room for it, above its first card
        server.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the page is parsed 500 ms after the answer
            return find(root, "今日推荐") != null;
        });
        int[] bar = new int[2];
        int[] card = new int[2];
        home.findViewById(R.id.ll_tab_layout).getLocationInWindow(bar);
        find(root, "今日推荐").getLocationInWindow(card);
        assertTrue(bar[1] + home.findViewById(R.id.ll_tab_layout).getHeight() <= card[1]);

        // the CMS page's floating banner opens the community tab (for a member on the note whitelist)
        AppPrefs.setQueryWhite(1);
        final View banner = item(pager, 0).getView().findViewById(R.id.fab);
        server.await(() -> banner.getVisibility() == View.VISIBLE);
        Thread.sleep(600);   // the banner ignores a tap within 500 ms of the last one
        banner.performClick();
        Intent community = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), community.getComponent().getClassName());
        assertEquals("1", community.getStringExtra("tab"));

        // the search button searches the tab's current keyword
        home.findViewById(R.id.iv_search_btn).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("保温杯", search.getStringExtra("keyword"));

        find(root, "海淘").performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void newcomerEntryShowsForANewMemberAndOpensItsPage() throws Exception {
        server.store().list("core.users").get(1).getAsJsonObject().addProperty("isNewUser", 1);
        server.store().object("core.sessions").addProperty("tk-new", "20002");
        HhMallLoginImp.saveLogin("tk-new", "13800000002", "HH20002", "20002");   // as the SMS login leaves it
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View newer = home.findViewById(R.id.newer_layout);
        server.await(() -> newer.getVisibility() == View.VISIBLE);

        Thread.sleep(600);   // the entry ignores a second tap within 500 ms of the first on any view
        newer.performClick();
        assertEquals(HomeNewerGiftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment item(NoScrollViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
