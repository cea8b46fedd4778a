package com.prilafen.app.photoselect_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import cn.prilafen.android.lib.base.BaseConfig;

import com.prilafen.app.photoselect_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player: with the delete action, deleting removes the file and answers OK. */
@RunWith(RobolectricTestRunner.class)
public class PictureVideoPlayActivityTest {

    @Test
    public void deletingTheVideoRemovesItsFile() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureVideoPlayActivity.class)
                .putExtra("select_image_paths", video.getPath())
                .putExtra("KEY_SHOW_DELETE_ACTION", true);
        Activity player = Robolectric.buildActivity(PictureVideoPlayActivity.class, intent).setup().get();
        View delete = player.findViewById(R.id.picture_delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void theVideoPlaysAgainAfterAPauseWithoutAStop() {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureVideoPlayActivity.class)
                .putExtra("select_image_paths", "/sdcard/DCIM/clip.mp4");
        ActivityController<PictureVideoPlayActivity> controller = Robolectric.buildActivity(PictureVideoPlayActivity.class, intent).setup();
        VideoView video = (VideoView) controller.get().findViewById(R.id.video_view);

        // a dialog partly covers the player, then goes
        controller.pause().resume();
        assertTrue(video.isPlaying());
    }
}
