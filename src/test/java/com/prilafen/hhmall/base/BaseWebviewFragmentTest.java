package com.prilafen.hhmall.base;

import testsupport.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.activity.HalfPayActivity;
import cn.prilafen.android.cash.component.PayResult;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page that asks for the cashier gets the pay result in the JS function it named. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebviewFragmentTest {

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    @After
    public void forgetThePayCallback() {
        AppConfig.payCallBack = null;
        AppConfig.defaultPayCallBack = null;
    }
    private static final String CASHIER = "hhmall://hybrid/action/cashier?parameters="
            + "%7B%22orderId%22%3A%22o-77%22%2C%22bizOrderId%22%3A%22b-77%22%7D&callback=";

    public static class Page extends BaseWebviewFragment {
        WebView web() {
            return webView;
        }
    }

    private FragmentActivity host;

    private WebView open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("h5_url", "https://shop.example/smm/order/confirm");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.web();
    }

    private static boolean click(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void thePayResultReachesThePagesCallback() {
        WebView web = open();
        assertTrue(click(web, CASHIER + "onPaid"));
        Intent cashier = shadowOf(host).getNextStartedActivity();
        assertEquals(HalfPayActivity.class.getName(), cashier.getComponent().getClassName());

        PayResult result = new PayResult();
        result.status = 1;
        result.amount = "9.90";
        AppConfig.payCallBack.payResult(result);
        assertEquals("javascript:if(onPaid){onPaid({\"status\":1,\"orderId\":\"o-77\",\"payAmount\":\"9.90\"})};",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aCallbackThatIsNoFunctionNameOpensNoCashier() {
        WebView web = open();
        // the app's link is still kept from the web view, but the cashier has no callback to answer
        assertTrue(click(web, CASHIER + "alert(1)"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
