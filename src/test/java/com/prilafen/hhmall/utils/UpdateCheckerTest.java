package com.prilafen.hhmall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.dialog.VersionUpdateDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import testsupport.ServerRule;

/** The version check: a newer version opens the update dialog; otherwise the caller goes on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Boolean[] outcome = new Boolean[1];

    private FragmentActivity check(boolean byHand) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new UpdateChecker().checkUpdate(activity, byHand, new UpdateChecker.UpdateCallback() {
            @Override
            public void onResult(boolean success) {
                outcome[0] = success;
            }
        });
        server.await(() -> outcome[0] != null);
        return activity;
    }

    @Test
    public void offersTheNewVersionFromTheServer() throws Exception {
        JsonObject version = server.store().object("core.version");
        version.addProperty("needUpdate", 1);
        version.addProperty("title", "发现新版本 2.0");
        version.addProperty("desc", "修复问题");
        version.addProperty("updateUrl", "https://shop.example/hhmall.apk");
        final FragmentActivity activity = check(false);
        assertFalse(outcome[0]);
        assertTrue(AppPrefs.isNeedUpdate());
        server.await(() -> activity.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.TAG) != null);
        VersionUpdateDialog dialog = (VersionUpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.TAG);
        assertNotNull(dialog.getView());
        assertEquals("发现新版本 2.0", ((TextView) dialog.getView().findViewById(R.id.tv_version_title)).getText().toString());
    }

    @Test
    public void updateDownloadsThePackageAndOpensItsInstall() throws Exception {
        JsonObject version = server.store().object("core.version");
        version.addProperty("needUpdate", 1);
        version.addProperty("updateUrl", "https://shop.example/download/hhmall-2.0.apk");
        final FragmentActivity activity = check(false);
        server.await(() -> activity.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.TAG) != null);
        VersionUpdateDialog dialog = (VersionUpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.TAG);
        dialog.getView().findViewById(R.id.tv_version_update).performClick();

        final Intent[] install = new Intent[1];
        server.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(activity.getExternalCacheDir(), "update.apk");
        assertEquals(server.store().object("core.downloads").get("hhmall-2.0.apk").getAsString(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void saysSoWhenCheckedByHandAndThereIsNone() throws Exception {
        check(true);
        assertTrue(outcome[0]);
        assertFalse(AppPrefs.isNeedUpdate());
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
    }
}
