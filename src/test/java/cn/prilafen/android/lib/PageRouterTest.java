package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.dialog.SinglePicDialog;
import cn.prilafen.android.lib.base.router.PageRouter;

/**
 * Routing through PageRouter as the app sets it up: web addresses open the web screen the app
 * names, with the page's display options; the common actions of app URLs run in place; a promo
 * picture opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    private static final String WEB_SCREEN = "com.prilafen.hhmall.ui.H5BrowserActivity";

    private FragmentActivity activity;

    @Before
    public void setUp() {
        BaseConfig.init(RuntimeEnvironment.getApplication(), "xhy", "示例应用", "cn.prilafen.host.fileProvider");
        PageRouter.configure("demoapp", WEB_SCREEN);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void webAddressOpensTheWebScreenWithItsOptions() {
        // the app's own router opens http(s) pages itself; the lib's web handler takes the rest (file pages)
        String url = "file:///android_asset/h5/item.html?id=3&hideNavigation=1&statusBarStyle=2&canBack=0";
        assertTrue(PageRouter.route(activity, url));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WEB_SCREEN, started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("h5_url"));
        assertTrue(started.getBooleanExtra("hideNavigation", false));
        assertEquals(2, started.getIntExtra("statusBarStyle", 0));
        assertFalse(started.getBooleanExtra("canBack", true));
    }

    @Test
    public void copyActionPutsTheDecodedValueOnTheClipboard() {
        assertTrue(PageRouter.route(activity, "demoapp://hybrid/action/common/copy?copyValue=SHARE%2042"));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SHARE 42", clipboard.getText().toString());
    }

    @Test
    public void copyActionKeepsPlusAndPercentSigns() {
        assertTrue(PageRouter.route(activity, "demoapp://hybrid/action/common/copy?copyValue=A%2BB%25"));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A+B%", clipboard.getText().toString());
    }

    @Test
    public void promoPictureOpensItsLinkAndCloses() {
        SinglePicDialog promo = new SinglePicDialog();
        Bundle args = new Bundle();
        args.putString("img_url", "https://img.shop.example/promo.png");
        args.putString("jump_url", "https://shop.example/h5/gift.html");
        promo.setArguments(args);
        promo.show(activity.getSupportFragmentManager(), SinglePicDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        promo.getDialog().findViewById(R.id.bfiv_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WEB_SCREEN, started.getComponent().getClassName());
        assertEquals("https://shop.example/h5/gift.html", started.getStringExtra("h5_url"));
        assertFalse(promo.isAdded());
    }

    @Test
    public void unknownAppUrlIsNotHandled() {
        assertFalse(PageRouter.route(activity, "demoapp://hybrid/page/nowhere"));
    }
}
