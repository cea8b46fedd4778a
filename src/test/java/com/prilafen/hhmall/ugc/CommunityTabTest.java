package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.model.EventbusBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

/**
 * The community tab of the home screen: the feed (recommended first, likes), the followed members'
 * notes, the materials, and the page that the route asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
public class CommunityTabTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        Community.signIn(server);
    }

    @Test
    public void homeShowsTheCommunityFeedAndTheRouteSelectsAPage() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final UgcMainFragment community = new UgcMainFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        Community.await(() -> server.lastParams(Community.API + "note/list") != null);
        Community.await(() -> Community.texts(community.getView()).contains("厨房里用山茶油炒青菜，清香不腻"));
        // recommended first: the most liked note leads the feed
        List<String> shown = Community.texts(community.getView());
        assertTrue(shown.indexOf("厨房里用山茶油炒青菜，清香不腻") < shown.indexOf("这款大米煮粥特别香，全家都爱吃"));

        // a like tapped again takes the member's like back
        View feed = community.getView().findViewById(R.id.recylerV);
        feed.findViewById(R.id.ugc_like).performClick();
        Community.await(() -> server.lastParams(Community.API + "content/nums/add") != null);
        assertEquals("5", server.lastParams(Community.API + "content/nums/add").get("operType").getAsString());
        assertEquals(1, server.store().list("ugc.notes").get(1).getAsJsonObject().getAsJsonArray("likes").size());

        // the followed members' notes, and the materials
        Community.await(() -> server.lastParams(Community.API + "note/attention/list") != null
                && server.lastParams(Community.API + "content/list") != null);
        Fragment followed = community.getChildFragmentManager().getFragments().get(1);
        Community.await(() -> Community.texts(followed.getView()).contains("这款大米煮粥特别香，全家都爱吃"));
        assertFalse(Community.texts(followed.getView()).contains("厨房里用山茶油炒青菜，清香不腻"));
        // a followed note's share menu counts the share and copies the product's link
        followed.getView().findViewById(R.id.share_layout).performClick();
        Community.await(() -> server.store().list("ugc.notes").get(0).getAsJsonObject().get("shareNum").getAsInt() == 3);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_copy).performClick();
        Community.await(() -> "商品链接已复制".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("1001"));

        Fragment materials = community.getChildFragmentManager().getFragments().get(2);
        Community.await(() -> Community.texts(materials.getView()).contains("有机大米 5kg，粒粒饱满，煮饭软糯香甜"));

        EventbusBean select = new EventbusBean(18);
        select.setMesssage("2");
        EventBus.getDefault().post(select);
        assertEquals(2, ((ViewPager) community.getView().findViewById(R.id.ugc_main_pager)).getCurrentItem());
    }
}
