package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.TakePicActivity;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;

/**
 * A web page's takePic route opens the camera screen with the page's parameters; the photo the
 * camera hands over, once the user keeps it, goes back to the route's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePicTest {

    @Test
    public void takenPhotoGoesBackToTheRoutesListener() {
        Activity page = Robolectric.setupActivity(Activity.class);
        final Bitmap[] received = new Bitmap[1];
        assertTrue(PageRouter.route(page, "prilafen://hybrid/action/common/takePic?parameters={\"type\":3}",
                new PageCompletionListener<Bitmap>() {
                    @Override
                    public void onPageComplete(Bitmap photo) {
                        received[0] = photo;
                    }
                }));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TakePicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"type\":3}", started.getStringExtra("parameters"));

        TakePicActivity camera = Robolectric.buildActivity(TakePicActivity.class, started).setup().get();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        camera.onPhotoReady(photo, null);
        camera.findViewById(R.id.tv_use_pic).performClick();

        assertSame(photo, received[0]);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }
}
