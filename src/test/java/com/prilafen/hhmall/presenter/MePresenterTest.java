package com.prilafen.hhmall.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.MeActivity;
import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** The avatar: the account screen's row opens the picker with a crop, and the cropped picture becomes the member's avatar. */
@RunWith(RobolectricTestRunner.class)
public class MePresenterTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    @Test
    public void thePickedAndCroppedPictureIsUploadedAsTheAvatar() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup(); // the launch page has run
        server.store().object("core.sessions").addProperty("tk-me", "20001");
        HhMallLoginImp.saveLogin("tk-me", "13800000001", "HH20001", "20001");
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();

        me.onClick(me.findViewById(R.id.rl_avatar));
        ShadowActivity.IntentForResult picker = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        BoxingConfig config = (BoxingConfig) picker.intent.getSerializableExtra(Boxing.EXTRA_CONFIG);
        // the crop goes to a new png in the picker's cache folder
        String target = new File(config.getCropOption().getDestination().getPath()).getPath();
        assertTrue(target, target.startsWith(BoxingFileHelper.getCacheDir(me)) && target.endsWith(".png"));

        File cropped = new File(target);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(cropped.getAbsolutePath()));
        shadowOf(me).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));

        JsonObject user = server.store().list("core.users").get(0).getAsJsonObject();
        server.await(() -> user.getAsJsonObject("baseInfo").has("icon")
                && user.getAsJsonObject("baseInfo").get("icon").getAsString().endsWith(".png"));
        assertEquals("2", server.lastParams("/greatmart-web/api/main/ext/uploadImageEx").get("type").getAsString());
        assertEquals("1", server.lastParams("/greatmart-web/api/member/modify").get("type").getAsString());
    }
}
