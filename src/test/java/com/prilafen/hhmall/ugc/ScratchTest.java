package com.prilafen.hhmall.ugc;

import android.support.v4.app.FragmentActivity;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.utils.AppPrefs;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
public class ScratchTest {
    @Rule public ServerRule server = new ServerRule();
    @Before
    public void setUp() {
        Community.signIn(server);
        AppPrefs.setQueryWhite(1);
    }

    @Test
    public void scratch() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final UgcMainFragment f = new UgcMainFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        long t0 = System.currentTimeMillis();
        try { server.await(() -> server.lastParams(Community.API + "note/list") != null); server.await(() -> Community.texts(f.getView()).contains("山茶油炒青菜，清香不腻，推荐给大家")); } catch (Throwable t) { System.out.println("TIMEOUT " + t); }
        System.out.println("ELAPSED " + (System.currentTimeMillis() - t0));
        for (Object c : server.requests()) System.out.println("REQ " + String.valueOf(c).substring(0, Math.min(120, String.valueOf(c).length())));
        System.out.println("TEXTS " + Community.texts(f.getView()));
    }
}
