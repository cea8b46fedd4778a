package com.prilafen.hhmall.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed payload opens its link: the url, or by afterOpen the activity (2) or custom (3) one. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    private static Intent open(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        new GetuiIntentService().resolveMessage(app, payload.getBytes());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensTheLinkThatAfterOpenNames() {
        String url = "hhmall%3A%2F%2Fhybrid%2Fpage%2Fincome";
        assertEquals("2", open("{\"action\":{\"url\":\"" + url + "\",\"afterOpen\":1}}").getStringExtra("tab"));
        assertEquals("0", open("{\"action\":{\"url\":\"" + url + "\",\"afterOpen\":2,"
                + "\"activity\":\"hhmall://hybrid/page/home\"}}").getStringExtra("tab"));
        // an empty custom target keeps the url
        assertEquals("2", open("{\"action\":{\"url\":\"" + url + "\",\"afterOpen\":3,\"custom\":\"\"}}").getStringExtra("tab"));
        assertNull(open("not json"));
    }

    @Test
    public void opensThePagesThatTheServiceRoutesItself() {
        // the router starts these pages with the push service's own context
        for (String page : new String[] {"invitemembers", "bankcard", "about", "contactservice", "allgoods",
                "teamincome", "Inviteincome", "activityPoster", "myTutor"}) {
            assertNotNull(page, open("{\"action\":{\"url\":\"hhmall://hybrid/page/" + page + "\"}}"));
        }
        // the 我的收益 pages with the tab that the link chooses
        String tab = "?parameters=%7B%22selectedIndex%22%3A";
        assertEquals(0, open("{\"action\":{\"url\":\"hhmall://hybrid/page/buyincome" + tab + "0%7D\"}}")
                .getIntExtra("selectedIndex", -1));
        assertEquals(1, open("{\"action\":{\"url\":\"hhmall://hybrid/page/appincomedetail" + tab + "1%7D\"}}")
                .getIntExtra("selectedIndex", -1));
    }
}
