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
        File file = writePicture(app, "photo.png", 64, 48, Color.RED);
        final Bitmap[] loaded = new Bitmap[2];
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage(file.getPath(), view, result -> loaded[0] = result);
        awaitLoaded(loaded, 0);
        assertNotNull(loaded[0]);
        assertEquals(64, loaded[0].getWidth());

        // the second display is answered at once, from the memory cache
        ImageLoader.getInstance().displayImage(file.getPath(), view, result -> loaded[1] = result);
        assertSame(loaded[0], loaded[1]);
    }

    @Test
    public void aPictureWhoseCachedBitmapWasRecycledLoadsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 1400 x 1400 x 4 bytes: most of the memory cache (half of the 16 MB memory class)
        File file = writePicture(app, "large.png", 1400, 1400, Color.BLUE);
        final Bitmap[] loaded = new Bitmap[2];
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage(file.getPath(), view, result -> loaded[0] = result, 1400, 1400);
        awaitLoaded(loaded, 0);
        assertNotNull(loaded[0]);
        // the screen that showed it is done with it
        loaded[0].recycle();

        ImageLoader.getInstance().displayImage(file.getPath(), view, result -> loaded[1] = result, 1400, 1400);
        awaitLoaded(loaded, 1);
        assertNotNull(loaded[1]);
        assertEquals(1400, loaded[1].getWidth());
    }

    /** A PNG of one colour in the cache folder, after the lib's set-up as the app's start does it (HhMallApplication). */
    private static File writePicture(Application app, String name, int width, int height, int color) throws Exception {
        BaseConfig.init(app, "hhmall", "hhmall", app.getPackageName() + ".fileProvider");
        File file = new File(app.getCacheDir(), name);
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void awaitLoaded(Bitmap[] loaded, int i) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (loaded[i] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
