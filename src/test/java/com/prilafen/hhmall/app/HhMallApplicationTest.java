package com.prilafen.hhmall.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.prilafen.android.lib.base.h5offline.OffLineService;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.pontos.BFPontosPageActivity;
import com.taobao.weex.WXEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the start sets up: the login store, the router handlers and the activity in front. */
@RunWith(RobolectricTestRunner.class)
public class HhMallApplicationTest {

    private static Intent routed(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(url, PageRouter.route(from, url));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void startsAsTheManifestsApplication() {
        assertSame(RuntimeEnvironment.getApplication(), HhMallApplication.getInstance());
        // LoginFacade writes through to the app's own store
        LoginFacade.setToken("tk-1");
        LoginFacade.setLogin(true);
        assertEquals("tk-1", new HhMallLoginImp(RuntimeEnvironment.getApplication()).getToken());
        Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(resumed, HhMallApplication.getInstance().getCurrentActivity());
    }

    @Test
    public void startsTheOfflinePackagesAndWeex() {
        Intent offline = null;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (OffLineService.class.getName().equals(started.getComponent().getClassName())) {
                offline = started;
            }
        }
        assertNotNull("the offline packages service is started", offline);
        assertEquals("INIT_OFFLINE_SERVICE", offline.getAction());
        assertSame(RuntimeEnvironment.getApplication(), WXEnvironment.getApplication());
    }

    @Test
    public void routesAppAndCmsLinks() {
        Intent home = routed("hhmall://hybrid/page/home");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("tab"));
        // a CMS page link that this app version may open goes to the CMS page, not the browser
        Intent cms = routed("https://shop.example/cms?_cms_id=88&_cms_minVer=0.1");
        assertEquals(BFPontosPageActivity.class.getName(), cms.getComponent().getClassName());
        Intent web = routed("https://shop.example/smm/app/notice/1");
        assertEquals("com.prilafen.hhmall.ui.H5BrowserActivity", web.getComponent().getClassName());
    }
}
