package com.prilafen.app.photoselect_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delete preview: deleting the page shown, then going back with the pictures that remain. */
@RunWith(RobolectricTestRunner.class)
public class ImageDeletePreviewActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theLastPageDeletedShowsTheFirstAndTheRestIsSentBack() {
        ArrayList<LocalMedia> all = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            LocalMedia media = new LocalMedia();
            media.setPath("/sdcard/DCIM/" + name + ".jpg");
            all.add(media);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDeletePreviewActivity.class)
                .putExtra("key_all_image_paths", all)
                .putExtra("current_image_pos", 2);
        Activity preview = Robolectric.buildActivity(ImageDeletePreviewActivity.class, intent).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.tv_title);
        assertEquals("3/3", title.getText().toString());

        preview.findViewById(R.id.iv_delete).performClick();
        assertEquals("1/2", title.getText().toString());
        preview.findViewById(R.id.iv_back).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        List<LocalMedia> left = (List<LocalMedia>) shadowOf(preview).getResultIntent().getSerializableExtra("select_image_paths");
        assertEquals(2, left.size());
        assertEquals("/sdcard/DCIM/a.jpg", left.get(0).getPath());
        assertEquals("/sdcard/DCIM/b.jpg", left.get(1).getPath());
    }
}
