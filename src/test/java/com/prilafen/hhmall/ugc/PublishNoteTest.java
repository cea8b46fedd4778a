package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.ugc.service.UploadImageInfoDAO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import server.Envelope;
import server.StandInServer;
import server.UgcHandlers;
import testsupport.ServerRule;

/**
 * Writing a note: pictures picked, text checked, the pictures uploaded by the upload queue and the
 * note saved on the server; an edit that keeps only the published pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishNoteTest {
    @Rule public ServerRule server = new ServerRule();
    private Application app;

    @Before
    public void setUp() {
        Community.warmUpNativeGraphics();
        Community.signIn(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Community.bindUploadQueue(app);
    }

    @Test
    public void pickedPicturesAreUploadedAndTheNoteSaved() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        editor.onChoosePhoto();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_image_paths", Community.pictures("a.png", "b.png")));
        ((EditText) editor.findViewById(R.id.topic_txt)).setText("两张图的心得，记录一下");
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(editor::isFinishing);

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(OwnUgcActivity.class.getName(), next.getComponent().getClassName());
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class, next).setup().get();
        Community.await(() -> note("两张图的心得，记录一下") != null);
        // the saved note reaches the member's own notes, which reload when a note is saved
        Community.await(() -> Community.texts(page.findViewById(R.id.ugc_pager)).contains("两张图的心得，记录一下"));
        JsonArray pics = note("两张图的心得，记录一下").getAsJsonArray("pics");
        assertEquals(2, pics.size());
        assertTrue(pics.get(0).getAsJsonObject().get("url").getAsString().contains("/ui/images/"));
        assertEquals(20001, note("两张图的心得，记录一下").get("memberId").getAsInt());
        Community.await(() -> new UploadImageInfoDAO(app).selectAllUploadImageInfo().isEmpty());
    }

    @Test
    public void aPictureDeletedInThePreviewLeavesTheEditorWithItsTopic() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent().putExtra("selectTopicIndex", 12).putExtra("selectTopicTitle", "厨房小妙招")).setup().get();
        editor.onChoosePhoto();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("select_image_paths", Community.pictures("a.png", "b.png")));
        RecyclerView strip = editor.findViewById(R.id.topic_imgs);
        assertEquals(3, strip.getAdapter().getItemCount());   // two pictures and the add tile

        editor.onPreviewPhoto(0);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        NewImageDeletePreviewActivity preview = Robolectric.buildActivity(NewImageDeletePreviewActivity.class, asked).setup().get();
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.iv_delete).performClick();
        preview.findViewById(R.id.iv_back).performClick();
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("# 厨房小妙招 #", ((TextView) editor.findViewById(R.id.select_topic)).getText().toString());
    }

    @Test
    public void aPictureAndAVideoPickedTogetherBothShowInTheStrip() throws Exception {
        ArrayList<LocalMedia> picked = Community.pictures("a.png");
        LocalMedia video = new LocalMedia();
        video.setPath(new File(app.getCacheDir(), "clip.mp4").getPath());
        video.setMimeType(1);
        picked.add(video);
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        editor.onChoosePhoto();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("select_image_paths", picked));
        RecyclerView strip = editor.findViewById(R.id.topic_imgs);
        Community.texts(strip);
        assertEquals(3, strip.getChildCount());   // the picture, the video and the add tile
    }

    @Test
    public void aVideoNoteIsUploadedWithItsCoverAndSaved() throws Exception {
        PublishTopicActivity editor = videoNoteEditor("一段厨房小视频");
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(() -> note("一段厨房小视频") != null);

        JsonObject note = note("一段厨房小视频");
        assertEquals(1, note.get("type").getAsInt());
        assertTrue(note.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString().contains("/ugc/files/"));
        assertTrue(note.get("majorPicUrl").getAsString().contains("/ugc/files/"));
        Community.await(editor::isFinishing);
    }

    @Test
    public void theScreenKeepsRespondingWhileAVideoUploads() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        server.server().on(Community.API + "main/ext/uploadImage", call -> {
            release.await(5, TimeUnit.SECONDS);
            answered.set(true);
            return Envelope.ok("http://" + call.header("Host") + "/ugc/files/1");
        });
        try {
            PublishTopicActivity editor = videoNoteEditor("上传时页面不卡住");
            Community.tap(editor.findViewById(R.id.publish));
            Community.await(() -> server.requests().stream().anyMatch(c -> c.path().endsWith("main/ext/uploadImage")));
            // the main thread runs on while the uploads are still unanswered
            assertFalse(answered.get());
            release.countDown();
            Community.await(editor::isFinishing);
            assertNotNull(note("上传时页面不卡住"));
        } finally {
            new UgcHandlers().register(server.server());
        }
    }

    @Test
    public void aFailedVideoUploadEndsThePublishWithAToastAndSavesNothing() throws Exception {
        server.server().on(Community.API + "main/ext/uploadImage", call -> new StandInServer.Reply(500, "text/plain", new byte[0]));
        try {
            PublishTopicActivity editor = videoNoteEditor("视频没有传上去");
            Community.tap(editor.findViewById(R.id.publish));
            Community.await(() -> ShadowToast.getTextOfLatestToast() != null || server.lastParams(Community.API + "note/save") != null);
            assertNull(server.lastParams(Community.API + "note/save"));
            assertEquals("视频上传失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            new UgcHandlers().register(server.server());
        }
    }

    @Test
    public void aVideoTheServerRefusesEndsThePublishWithAToastAndSavesNothing() throws Exception {
        PublishTopicActivity editor = videoNoteEditor("一段空的视频");
        // an empty file, which the server refuses to take
        new FileOutputStream(new File(app.getCacheDir(), "clip.mp4")).close();
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(() -> ShadowToast.getTextOfLatestToast() != null || server.lastParams(Community.API + "note/save") != null);
        assertNull(server.lastParams(Community.API + "note/save"));
        assertEquals("视频上传失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditThatKeepsOnlyThePublishedPicturesIsSaved() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent().putExtra("contentId", "9003")).setup().get();
        Community.await(() -> "出门旅行带上保温杯，一整天都有热水喝".equals(
                ((EditText) editor.findViewById(R.id.topic_txt)).getText().toString()));
        // the picker opened and left without a pick: only the published picture stays
        editor.onChoosePhoto();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) editor.findViewById(R.id.topic_txt)).setText("出门旅行带上保温杯，还有折叠雨伞");
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(editor::isFinishing);
        // the published picture is back in the list, so the edit is saved by the upload queue,
        // which the member's own notes page runs
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(OwnUgcActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(OwnUgcActivity.class, next).setup();
        Community.await(() -> note("出门旅行带上保温杯，还有折叠雨伞") != null);

        JsonObject note = note("出门旅行带上保温杯，还有折叠雨伞");
        assertEquals(9003, note.get("contentId").getAsInt());
        assertEquals(1, note.getAsJsonArray("pics").size());
        assertEquals("https://img.shop.example/notes/9003-1.jpg", note.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void aCancelledPickerKeepsThePublishedPicturesOfAnEditedNote() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent().putExtra("contentId", "9003")).setup().get();
        Community.await(() -> "出门旅行带上保温杯，一整天都有热水喝".equals(
                ((EditText) editor.findViewById(R.id.topic_txt)).getText().toString()));
        editor.onChoosePhoto();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("select_image_paths", Community.pictures("a.png")));
        editor.onChoosePhoto();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        RecyclerView strip = editor.findViewById(R.id.topic_imgs);
        assertEquals(3, strip.getAdapter().getItemCount());   // the published picture, a.png and the add tile

        ((EditText) editor.findViewById(R.id.topic_txt)).setText("保温杯之外再加一张新图");
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(editor::isFinishing);
        Robolectric.buildActivity(OwnUgcActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        Community.await(() -> note("保温杯之外再加一张新图") != null);
        JsonArray pics = note("保温杯之外再加一张新图").getAsJsonArray("pics");
        assertEquals(2, pics.size());
        assertEquals("https://img.shop.example/notes/9003-1.jpg", pics.get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void aSensitiveTextIsRefusedBeforeAnyUpload() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.topic_txt)).setText("这里有违禁品出售");
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(() -> "您上传的文字信息涉嫌违规，请修改后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!editor.isFinishing());
        assertNull(server.lastParams(Community.API + "note/save"));
    }

    /** The editor with a picked two-second video and the note's text. */
    private PublishTopicActivity videoNoteEditor(String text) throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setMimeType(1);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);

        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        editor.onChoosePhoto();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("select_image_paths", picked));
        ((EditText) editor.findViewById(R.id.topic_txt)).setText(text);
        return editor;
    }

    private JsonObject note(String text) {
        for (com.google.gson.JsonElement e : server.store().list("ugc.notes")) {
            if (e.getAsJsonObject().get("text").getAsString().equals(text)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
