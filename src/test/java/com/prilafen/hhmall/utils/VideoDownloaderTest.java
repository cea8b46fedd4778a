package com.prilafen.hhmall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.WelcomeActivity;
import com.prilafen.hhmall.ui.fragment.H5BrowserFragment;
import com.prilafen.hhmall.wiget.HhMallDownloadingDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/**
 * A web page's "save video": the video is downloaded into the camera folder and handed to the gallery;
 * a running download is cancelled from its dialog only when the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    @Test
    public void thePagesVideoIsSavedToTheCameraFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(WelcomeActivity.class).setup(); // the launch page has run
        H5BrowserActivity browser = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/smm/help")).setup().get();
        H5BrowserFragment page = (H5BrowserFragment) browser.getSupportFragmentManager().findFragmentByTag("h5");
        server.await(() -> page.getWebView() != null
                && shadowOf(page.getWebView()).getJavascriptInterface("HHMBridge") != null);
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("HHMBridge");
        java.lang.reflect.Method saveVideo = bridge.getClass().getMethod("saveVideo", String.class);
        saveVideo.setAccessible(true); // the bridge is a private class; the page calls it by name
        saveVideo.invoke(bridge,
                "{\"videoUrl\":\"https://shop.example/download/clip.mp4\",\"showText\":\"视频已保存到相册\"}");

        server.await(() -> "视频已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/hhmtemp/clip.mp4");
        assertEquals(server.store().object("core.downloads").get("clip.mp4").getAsString(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(video.toPath())));
        List<Intent> sent = shadowOf(browser.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith("hhmtemp/clip.mp4"));
    }

    @Test
    public void backOnTheDownloadingDialogCancelsOnlyWhenConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] cancels = new int[1];
        HhMallDownloadingDialog downloading = new HhMallDownloadingDialog(activity, R.style.lib_loading_dialog);
        downloading.setDownloadListener(new VideoDownloader.DownloadListener() {
            @Override
            public void downloadSuccess(File file) {
            }

            @Override
            public void downloadFail(String msg) {
            }

            @Override
            public void downloadCancel() {
                cancels[0]++;
                VideoDownloader.cancelDownload();
            }
        });
        downloading.show();
        downloading.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        // "keep downloading" leaves the download running
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(0, cancels[0]);
        assertTrue(downloading.isShowing());

        downloading.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(1, cancels[0]);
        assertTrue(VideoDownloader.cancelled);
        assertFalse(downloading.isShowing());
    }
}
