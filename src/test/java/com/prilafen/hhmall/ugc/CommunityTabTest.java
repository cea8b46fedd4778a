package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.utils.AppPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        AppPrefs.setQueryWhite(1);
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
        Fragment materials = community.getChildFragmentManager().getFragments().get(2);
        Community.await(() -> Community.texts(materials.getView()).contains("有机大米 5kg，粒粒饱满，煮饭软糯香甜"));

        EventbusBean select = new EventbusBean(18);
        select.setMesssage("2");
        EventBus.getDefault().post(select);
        assertEquals(2, ((ViewPager) community.getView().findViewById(R.id.ugc_main_pager)).getCurrentItem());
    }
}
