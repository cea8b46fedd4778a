package com.prilafen.app.photoselect_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker's pager preview: selecting within the limit, then sending the selection back. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagePreviewActivityTest {

    private static LocalMedia picture(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setMimeType(0);
        return media;
    }

    /** The preview of two pictures, none selected yet, of which one may be selected. */
    private static Activity preview() {
        ArrayList<LocalMedia> all = new ArrayList<>();
        all.add(picture("/sdcard/DCIM/a.jpg"));
        all.add(picture("/sdcard/DCIM/b.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagePreviewActivity.class)
                .putExtra("key_all_image_paths", all)
                .putExtra("select_image_paths", new ArrayList<LocalMedia>())
                .putExtra("image_picker_picture_count", 1);
        return Robolectric.buildActivity(ImagePagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void theSelectToggleReadsAsSelect() {
        assertEquals("选择", ((TextView) preview().findViewById(R.id.tv_image_select)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectionStopsAtTheLimitAndIsSentBack() {
        Activity preview = preview();

        preview.findViewById(R.id.tv_image_select).performClick();
        ((ViewPager) preview.findViewById(R.id.vp_photos)).setCurrentItem(1);
        preview.findViewById(R.id.tv_image_select).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));

        preview.findViewById(R.id.tv_send_image).performClick();
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(result.getBooleanExtra("start_send_image", false));
        List<LocalMedia> sent = (List<LocalMedia>) result.getSerializableExtra("select_image_paths");
        assertEquals(1, sent.size());
        assertEquals("/sdcard/DCIM/a.jpg", sent.get(0).getPath());
    }

    @Test
    public void aLargeVideoWhoseCompressionFailsIsStillSentBack() throws Exception {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        // over 30 MB, so it goes to the compressor, whose output folder does not exist here
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.mp4");
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            out.setLength(31L * 1024 * 1024);
        }
        LocalMedia media = picture(video.getPath());
        media.setMimeType(1);
        ArrayList<LocalMedia> all = new ArrayList<>();
        all.add(media);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagePreviewActivity.class)
                .putExtra("key_all_image_paths", all)
                .putExtra("KEY_MEDIA_TYPE", ImagePickerActivity.ClickAction.CLICK_VIDEO);
        Activity preview = Robolectric.buildActivity(ImagePagePreviewActivity.class, intent).setup().get();

        preview.findViewById(R.id.tv_send_image).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!preview.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("KEY_SELECT_VIDEO", false));
    }
}
