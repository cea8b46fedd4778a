package cn.prilafen.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.media.tencent.editor.BFVideoEditerActivity;
import cn.prilafen.android.media.tencent.editor.EditerManager;
import cn.prilafen.android.media.tencent.record.BFVideoRecordActivity;
import cn.prilafen.android.media.tencent.R;

import start.AppStart;

import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker's video screens. The record screen's record, camera and filter buttons reach
 * the recorder (its stand-in answers as a device without a camera), and deleting a part asks
 * first in the text dialog; the edit screen makes the picked video and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

    private boolean flagged;

    @Before
    public void setUp() {
        flagged = BaseConfig.isFlagged();
        // as WelcomeActivity does before any other screen opens
        BaseConfig.setFlagged(true);
    }

    @After
    public void tearDown() {
        BaseConfig.setFlagged(flagged);
    }

    @Test
    public void theButtonsReachTheRecorder() {
        // the extras of ImagePickerActivity.onCaptureClicked for a video
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BFVideoRecordActivity.class)
                .putExtra("record_config_min_duration", 3000)
                .putExtra("record_config_max_duration", 15000)
                .putExtra("record_config_mode", 1);
        BFVideoRecordActivity screen = Robolectric.buildActivity(BFVideoRecordActivity.class, intent).setup().get();

        screen.findViewById(R.id.compose_record_btn).performClick();
        assertEquals("别着急，画面还没出来", ShadowToast.getTextOfLatestToast());

        // the front camera has no torch
        assertTrue(screen.findViewById(R.id.iv_torch_switch).isEnabled());
        screen.findViewById(R.id.layout_cameraId_switch).performClick();
        assertFalse(screen.findViewById(R.id.iv_torch_switch).isEnabled());

        screen.findViewById(R.id.layout_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("static_filter_fragment"));
    }

    @Test
    public void deletingTheLastPartAsksFirst() {
        BFVideoRecordActivity screen = Robolectric.buildActivity(BFVideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFVideoRecordActivity.class)).setup().get();
        screen.findViewById(R.id.btn_delete_last_part).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v4.app.DialogFragment question = (android.support.v4.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("simple_text_dialog");
        android.app.Dialog dialog = question.getDialog();
        assertEquals("确定删除上一段视频吗？", ((TextView) dialog.findViewById(com.prilafen.media.base.R.id.tv_ds_dialog_content)).getText().toString());
        TextView cancel = dialog.findViewById(com.prilafen.media.base.R.id.btn_ds_dialog_negative);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static File pickedVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        return video;
    }

    /** The extras of ImagePickerActivity for a picked video (3 to 15 seconds). */
    private static BFVideoEditerActivity editorOn(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BFVideoEditerActivity.class)
                .putExtra("editor_vieo_path", video.getPath())
                .putExtra("editor_video_min_duration", 3000)
                .putExtra("editor_video_max_duration", 15000);
        return Robolectric.buildActivity(BFVideoEditerActivity.class, intent).setup().get();
    }

    @Test
    public void theEditorHandsBackTheVideoItMade() throws Exception {
        File video = pickedVideo();
        BFVideoEditerActivity editor = editorOn(video);
        await(() -> editor.findViewById(R.id.layout_video_cut).getVisibility() == android.view.View.VISIBLE);

        editor.findViewById(R.id.tv_cut_video_done).performClick();
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(result.getBooleanExtra("key_output_video_mode", false));
        File made = new File(result.getStringExtra("key_video_output_path"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(made.toPath())));
    }

    @Test
    @Config(qualifiers = AppStart.SCREEN)
    public void theCutStartDraggedToTheFirstThumbnailsEdgeCutsFromTheBeginning() throws Exception {
        BFVideoEditerActivity editor = editorOn(pickedVideo());
        View thumbnails = editor.findViewById(R.id.editer_video_progress_view);
        await(() -> editor.findViewById(R.id.layout_video_cut).getVisibility() == View.VISIBLE && thumbnails.getWidth() > 0);
        View slider = ((ViewGroup) thumbnails.getParent()).getChildAt(1);

        // from the second thumbnail back to the first one's left edge
        float second = thumbnails.getPaddingLeft() + thumbnails.getWidth() / 9f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, second, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, thumbnails.getPaddingLeft(), 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, thumbnails.getPaddingLeft(), 10, 0));
        assertEquals(0, EditerManager.getInstance().getCutStart());
    }

    @Test
    public void theEditorClosesOnAVideoItCannotTake() {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unreadable.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BFVideoEditerActivity.class)
                .putExtra("editor_vieo_path", video.getPath())
                .putExtra("editor_video_min_duration", 3000)
                .putExtra("editor_video_max_duration", 15000);
        BFVideoEditerActivity editor = Robolectric.buildActivity(BFVideoEditerActivity.class, intent).create().get();
        assertTrue(editor.isFinishing());
        assertEquals("视频预处理失败,不支持的视频格式!", ShadowToast.getTextOfLatestToast());
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
