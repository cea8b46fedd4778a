package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.google.gson.JsonObject;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.utils.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import testsupport.ServerRule;

/** The community's router paths, and the poster of a published note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesAndPosterTest {
    @Rule public ServerRule server = new ServerRule();
    private Application app;

    @Before
    public void setUp() {
        Community.warmUpNativeGraphics();
        Community.signIn(server);
        app = RuntimeEnvironment.getApplication();
        Community.bindUploadQueue(app);
    }

    private Intent route(String path, String parameters) {
        PageRouter.route(app, "hhmall://hybrid" + path + "?parameters=" + Uri.encode(parameters));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routesOpenTheEditorWithATopicTheMembersPageAndThePreview() throws Exception {
        Intent publish = route("/page/publishCommunity", "{\"topicId\":\"12\",\"topicName\":\"厨房小妙招\"}");
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class, publish).setup().get();
        assertEquals("# 厨房小妙招 #", ((TextView) editor.findViewById(R.id.select_topic)).getText().toString());

        Intent member = route("/page/commUserCenter", "{\"memberId\":\"30002\"}");
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class, member).setup().get();
        Community.await(() -> "厨房达人小王".equals(((TextView) page.findViewById(R.id.title)).getText().toString()));

        Intent preview = route("/page/imagePreview", "{\"urls\":\"https://img.shop.example/a.jpg,https://img.shop.example/b.jpg,https://img.shop.example/c.jpg\",\"index\":\"1\"}");
        NewImagePreviewActivity pager = Robolectric.buildActivity(NewImagePreviewActivity.class, preview).setup().get();
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void thePosterOfANoteIsDrawnFromItsPictureAndAuthor() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store().object("ugc.files").addProperty("p1", Base64.getEncoder().encodeToString(png.toByteArray()));
        String picture = System.getProperty("hhmall.server") + "/ugc/files/p1";
        JsonObject note = server.store().list("ugc.notes").get(0).getAsJsonObject();
        note.getAsJsonArray("pics").get(0).getAsJsonObject().addProperty("url", picture);
        note.addProperty("text", "傍晚散步拍的一段小视频，晚霞很美");

        ShareExperienceActivity poster = Robolectric.buildActivity(ShareExperienceActivity.class,
                new Intent().putExtra("contentId", 9001L)).setup().get();
        ImageView image = poster.findViewById(R.id.image);
        Community.await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() > 300);   // the poster, not a blank 1x1
        assertTrue(poster.name.getWidth() > 0);   // the author shows
        assertEquals(poster.desc.getLayout().getLineTop(2), poster.desc.getHeight());   // both lines of the text show, not one
        assertEquals("9001", server.lastParams(Community.API + "note/share/poster").get("contentId").getAsString());
        Community.tap(poster.findViewById(R.id.ll_moments));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        Community.tap(poster.findViewById(R.id.close));
        assertEquals("ok", AppPrefs.getNeedShare());
    }
}
