package com.prilafen.app.photoselect_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    @SuppressWarnings("unchecked")
    public void selectionStopsAtTheLimitAndIsSentBack() {
        ArrayList<LocalMedia> all = new ArrayList<>();
        all.add(picture("/sdcard/DCIM/a.jpg"));
        all.add(picture("/sdcard/DCIM/b.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagePreviewActivity.class)
                .putExtra("key_all_image_paths", all)
                .putExtra("select_image_paths", new ArrayList<LocalMedia>())
                .putExtra("image_picker_picture_count", 1);
        Activity preview = Robolectric.buildActivity(ImagePagePreviewActivity.class, intent).setup().get();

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
}
