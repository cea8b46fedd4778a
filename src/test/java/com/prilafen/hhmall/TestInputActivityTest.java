package com.prilafen.hhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.lib.base.BaseConfig;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug screen: switching the environment, and opening a scanned link. */
@RunWith(RobolectricTestRunner.class)
public class TestInputActivityTest {

    private static TestInputActivity open() {
        BaseConfig.setFlagged(true); // the launch page has run
        return Robolectric.buildActivity(TestInputActivity.class).setup().get();
    }

    private static TestInputActivity pick(int radioId) {
        TestInputActivity screen = open();
        screen.findViewById(radioId).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    @Test
    public void switchesEveryBaseToTheChosenEnvironment() {
        assertTrue(pick(R.id.rd_pre).isFinishing());
        assertEquals(2, AppPrefs.getNetType());
        assertTrue(MainApi.version.getUrl(), MainApi.version.getUrl().startsWith("https://testin.corp.example/greatmart-web/"));
        assertTrue(CashierApi.cashierLayout.getUrl().startsWith("http://pre.cashier.example/pas-web/api/"));
        pick(R.id.rd_prd);
        assertTrue(MainApi.version.getUrl().startsWith("https://shop.example/greatmart-web/"));
    }

    @Test
    public void opensTheLinkThatTheScannerReturns() {
        TestInputActivity screen = open();
        screen.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", "hhmall://hybrid/page/home");
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
