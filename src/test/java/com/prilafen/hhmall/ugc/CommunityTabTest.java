package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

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

/** The community tab of the home screen for a whitelisted member: its feed, and the route's page choice. */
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
        Community.await(() -> Community.texts(community.getView()).contains("山茶油炒青菜，清香不腻，推荐给大家"));
        // recommended first: the most liked note leads the feed
        List<String> shown = Community.texts(community.getView());
        assertTrue(shown.indexOf("山茶油炒青菜，清香不腻，推荐给大家") < shown.indexOf("这款大米煮粥特别香，全家都爱吃"));

        EventbusBean select = new EventbusBean(18);
        select.setMesssage("2");
        EventBus.getDefault().post(select);
        assertEquals(2, ((ViewPager) community.getView().findViewById(R.id.ugc_main_pager)).getCurrentItem());
    }
}
