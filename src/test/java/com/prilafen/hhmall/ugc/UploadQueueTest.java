package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.ugc.bean.ImageBean;
import com.prilafen.hhmall.ugc.service.ImageUploadCallback;
import com.prilafen.hhmall.ugc.service.ImageUploadImp;
import com.prilafen.hhmall.ugc.service.UploadImageInfo;
import com.prilafen.hhmall.ugc.service.UploadImageInfoDAO;
import com.prilafen.hhmall.ugc.service.UploadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.ServerRule;

/**
 * The upload queue's error path: a note whose picture can't be read stays queued as failed, with
 * nothing saved, until it is closed on the member's page; one left failed at the last launch is
 * retried and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadQueueTest {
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
    public void aPictureThatFailsFailsTheWholeNoteWhichStaysQueued() throws Exception {
        final List<String> events = new ArrayList<>();
        ImageUploadImp uploader = new ImageUploadImp();
        uploader.init(new ImageUploadCallback() {
            @Override
            public void onUploadSucceed(UploadImageInfo info, List<ImageBean> images) {
                events.add("succeeded");
            }

            @Override
            public void onUploadFailed(UploadImageInfo info, List<ImageBean> images, String code, String msg) {
                events.add("failed");
            }
        });
        uploader.addTask(note("https://img.shop.example/kept.jpg", new File(app.getCacheDir(), "deleted.png").getPath()));
        uploader.start(0);
        assertEquals("[failed]", events.toString());
        assertEquals(1, uploader.getTasks().size());

        // pictures already on the server are kept as they are, with no upload
        events.clear();
        UploadImageInfo published = note("https://img.shop.example/kept.jpg", "no picture");
        uploader.addTask(published);
        uploader.start(1);
        assertEquals("[succeeded]", events.toString());
        assertTrue(!uploader.getTasks().contains(published));
    }

    private static UploadImageInfo note(String... paths) {
        List<LocalMedia> pictures = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            pictures.add(media);
        }
        UploadImageInfo info = new UploadImageInfo();
        info.setImages(pictures);
        return info;
    }

    @Test
    public void aNoteWithAnUnreadablePictureFailsAndIsClosed() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        editor.onChoosePhoto();
        LocalMedia gone = new LocalMedia();
        gone.setPath(new File(app.getCacheDir(), "deleted.png").getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(gone);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("select_image_paths", picked));
        ((EditText) editor.findViewById(R.id.topic_txt)).setText("图片已经被删掉了");
        Community.tap(editor.findViewById(R.id.publish));
        Community.await(editor::isFinishing);

        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        UploadImageInfoDAO table = new UploadImageInfoDAO(app);
        Community.await(() -> {
            List<UploadImageInfo> rows = table.selectAllUploadImageInfo();
            return rows.size() == 1 && rows.get(0).getStatus() == 2;
        });
        RecyclerView tasks = page.findViewById(R.id.tasks);
        Community.await(() -> Community.texts(tasks).contains("发布遇到了点问题，请稍后再试"));
        assertNull(server.lastParams(Community.API + "note/save"));

        tasks.getChildAt(0).findViewById(R.id.task_close).performClick();
        Community.await(() -> tasks.getAdapter().getItemCount() == 0);
        assertTrue(table.selectAllUploadImageInfo().isEmpty());
    }

    @Test
    public void aNoteLeftFailedAtTheLastLaunchIsRetriedAndSaved() throws Exception {
        File picture = new File(app.getCacheDir(), "kept.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadImageInfo left = note(picture.getPath());
        left.setName("1557000000000");
        left.setStatus(2);
        left.setTxt("上次没发出去的心得");
        left.setTopicId(-1);
        left.setContentId("");
        new UploadImageInfoDAO(app).insert(left);
        UploadService queue = Robolectric.buildService(UploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), queue.onBind(null));

        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class).setup().get();
        RecyclerView tasks = page.findViewById(R.id.tasks);
        Community.await(() -> Community.texts(tasks).contains("发布遇到了点问题，请稍后再试"));
        tasks.getChildAt(0).findViewById(R.id.task_retry).performClick();
        Community.await(() -> server.lastParams(Community.API + "note/save") != null);
        assertEquals("上次没发出去的心得", new String(android.util.Base64.decode(
                server.lastParams(Community.API + "note/save").get("textBase64").getAsString(), 0), "UTF-8"));
        Community.await(() -> new UploadImageInfoDAO(app).selectAllUploadImageInfo().isEmpty());
    }
}
