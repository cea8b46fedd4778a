package com.prilafen.hhmall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.module.home.HomeTabTest;
import com.prilafen.hhmall.ui.DetailMaterialActivity;
import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

/**
 * A product's marketing material (the list of SuCaiListAdapter): a long press copies the text of a
 * material, and sharing one counts a share on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialListTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    @Test
    public void longPressCopiesTheTextAndSharingCountsAShare() throws Exception {
        final DetailMaterialActivity page = Robolectric.buildActivity(DetailMaterialActivity.class,
                new Intent().putExtra(IntentKeys.skuIdExtra, "1001")).setup().get();
        final View root = page.getWindow().getDecorView();
        final String text = "有机大米 5kg，粒粒饱满，煮饭软糯香甜";
        server.await(() -> layout(root) && HomeTabTest.texts(root).contains(text));

        HomeTabTest.find(root, text).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(text));
        assertEquals("分享文案已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.share_layout).performClick();
        server.await(() -> server.lastParams("/greatmart-web/api/content/count") != null);
        assertEquals(8101, server.lastParams("/greatmart-web/api/content/count").get("contentId").getAsInt());
        assertEquals(13, server.store().object("ugc.contents").getAsJsonArray("rows").get(0)
                .getAsJsonObject().get("shareNum").getAsInt());
    }

    private static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
