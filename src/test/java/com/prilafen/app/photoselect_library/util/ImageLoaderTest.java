package com.prilafen.app.photoselect_library.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Local pictures decoded off the main thread, handed to the caller on it, then kept in memory. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aLocalPictureIsDecodedOnceAndThenServedFromMemory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start does (HhMallApplication)
        BaseConfig.init(app, "hhmall", "hhmall", app.getPackageName() + ".fileProvider");
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Bitmap[] loaded = new Bitmap[2];
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage(file.getPath(), view, result -> loaded[0] = result);
        long end = System.currentTimeMillis() + 5000;
        while (loaded[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(loaded[0]);
        assertEquals(64, loaded[0].getWidth());

        // the second display is answered at once, from the memory cache
        ImageLoader.getInstance().displayImage(file.getPath(), view, result -> loaded[1] = result);
        assertSame(loaded[0], loaded[1]);
    }
}
