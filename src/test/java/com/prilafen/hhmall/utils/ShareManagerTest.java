package com.prilafen.hhmall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A material's video goes straight to the messenger's share screen, and only there. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void sharesTheVideoToTheMessengerWhenItIsInstalled() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Uri video = Uri.parse("content://media/external/video/media/7");
        ShareManager share = new ShareManager(page);
        share.shareVideo(page, "图片", video, "hh");
        assertNull(shadowOf(page).getNextStartedActivity());

        ComponentName messenger = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        share.shareVideo(page, "图片", video, "hh");
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(messenger, sent.getComponent());
        assertEquals(video, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
