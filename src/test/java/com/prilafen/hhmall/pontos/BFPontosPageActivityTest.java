package com.prilafen.hhmall.pontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.constant.PontosKeys;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** A CMS page whose settings carry share content opens the share menu with it. */
@RunWith(RobolectricTestRunner.class)
public class BFPontosPageActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theShareButtonOpensTheMenuWithThePagesShareContent() throws Exception {
        JsonObject share = new JsonObject();
        share.addProperty("shareTitle", "好货精选");
        share.addProperty("shareWebUrl", "https://shop.example/cms?_cms_id=91");
        share.addProperty("shareScene", 31);
        share.addProperty("shareType", 4);
        JsonObject page = server.store().object("pages.pages").getAsJsonObject("1").deepCopy();
        JsonArray shares = new JsonArray();
        shares.add(share.toString());
        page.getAsJsonObject("dsl").getAsJsonObject("props").add("share", shares);
        server.store().object("pages.pages").add("91", page);

        // the messenger is installed (a package under its name with the signature its SDK checks): the menu offers it
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.tencent.mm";
        messenger.signatures = new Signature[] {new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);

        Robolectric.buildActivity(WelcomeActivity.class).setup(); // the launch page has run
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BFPontosPageActivity.class)
                .putExtra(PontosKeys.PAGE_ID, 91);
        final BFPontosPageActivity activity = Robolectric.buildActivity(BFPontosPageActivity.class, intent).setup().get();
        server.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return hasText(activity.getWindow().getDecorView(), "帆布包");
        });

        View button = activity.findViewById(R.id.pontos_iv_share);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TitleMenuDialogFragment menu = (TitleMenuDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TitleMenuDialogFragment.class.getSimpleName());
        assertNotNull(menu);
        Field shown = TitleMenuDialogFragment.class.getDeclaredField("shareInfo");
        shown.setAccessible(true);
        BFShareInfo info = (BFShareInfo) shown.get(menu);
        assertEquals("好货精选", info.shareTitle);
        assertEquals("https://shop.example/cms?_cms_id=91", info.shareWebUrl);
        assertEquals("", info.shareImageUrl);
    }
}
