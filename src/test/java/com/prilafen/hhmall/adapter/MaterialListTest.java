package com.prilafen.hhmall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import testsupport.ServerRule;

/**
 * A product's marketing material (the list of SuCaiListAdapter): a long press copies the text of a
 * material, sharing one counts a share on the server, and saving it puts its picture, drawn as the
 * product's card, into the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the card is drawn with the downloaded picture
public class MaterialListTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    @Test
    public void longPressCopiesTheTextSharingCountsAShareAndSavingFillsTheAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the material's picture, as the server holds it
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store().object("ugc.files").addProperty("m1", Base64.getEncoder().encodeToString(png.toByteArray()));
        server.store().object("ugc.contents").getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonArray("picDtoList")
                .get(0).getAsJsonObject().addProperty("url", "https://img.shop.example/ugc/files/m1");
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

        // saving from the share menu: the text copied, the picture drawn as the product's card into the album
        final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Thread.sleep(600);   // the menu ignores a tap within 500 ms of the last one
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_save_file).performClick();
        assertEquals("文案已复制，图片已保存至相册", ShadowToast.getTextOfLatestToast());
        server.await(() -> album.list((dir, name) -> name.startsWith("view_")) != null && album.list((dir, name) -> name.startsWith("view_")).length == 1);
        assertEquals("1", server.lastParams("/greatmart-web/api/content/share").get("picIds").getAsString());
    }

    @Test
    public void savingAMaterialOfPlainPicturesPutsThemIntoTheAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the material's picture is a plain picture (type 1), no product card
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store().object("ugc.files").addProperty("m1", Base64.getEncoder().encodeToString(png.toByteArray()));
        com.google.gson.JsonObject picture = server.store().object("ugc.contents").getAsJsonArray("rows").get(0)
                .getAsJsonObject().getAsJsonArray("picDtoList").get(0).getAsJsonObject();
        picture.addProperty("type", 1);
        picture.addProperty("url", "https://img.shop.example/ugc/files/m1");
        final DetailMaterialActivity page = Robolectric.buildActivity(DetailMaterialActivity.class,
                new Intent().putExtra(IntentKeys.skuIdExtra, "1001")).setup().get();
        final View root = page.getWindow().getDecorView();
        server.await(() -> layout(root) && HomeTabTest.texts(root).contains("有机大米 5kg，粒粒饱满，煮饭软糯香甜"));

        page.findViewById(R.id.share_layout).performClick();
        Thread.sleep(600);   // the menu ignores a tap within 500 ms of the last one
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_save_file).performClick();
        final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // the picture as the server holds it, byte for byte
        server.await(() -> album.listFiles((dir, name) -> name.startsWith("hhmall_")) != null && album.listFiles((dir, name) -> name.startsWith("hhmall_")).length == 1
                && album.listFiles((dir, name) -> name.startsWith("hhmall_"))[0].length() == png.size());
    }

    private static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
