package com.prilafen.hhmall.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** hhmall:// links as the app router opens them. */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent route(String url, Object extra) {
        assertTrue(url, PageRouter.route(from, url, extra));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void opensTabsAndTheCommunityOnlyForWhitelistedUsers() {
        assertEquals("2", route("hhmall://hybrid/page/income", null).getStringExtra("tab"));
        assertEquals("4", route("hhmall://hybrid/page/mine", null).getStringExtra("tab"));
        String community = "hhmall://hybrid/page/commHome?parameters=%7B%22index%22%3A%221%22%7D";
        assertNull(route(community, null));
        AppPrefs.setQueryWhite(1);
        Intent intent = route(community, null);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("sucai_index"));
    }

    @Test
    public void opensTheCashierOnlyWithParametersAndAPayCallback() {
        String cashier = "hhmall://hybrid/action/cashier?parameters=%7B%22orderId%22%3A%22o1%22%7D";
        PayCallBack callBack = new PayCallBack() {
            @Override
            public void payResult(PayResult result) {
            }

            @Override
            public void jumpOtherPage(Object o) {
            }
        };
        Intent pay = route(cashier, callBack);
        assertEquals("cn.prilafen.android.cash.activity.HalfPayActivity", pay.getComponent().getClassName());
        assertNull(route(cashier, "not a callback"));
    }
}
