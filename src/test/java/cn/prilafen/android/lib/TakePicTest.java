package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.TakePicActivity;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.view.CameraSurfaceView;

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

    @Test
    public void theCameraHeldBeforeAPauseIsLetGoWhenTheScreenComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<TakePicActivity> screen = Robolectric.buildActivity(TakePicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePicActivity.class)
                        .putExtra("parameters", "{\"type\":3}")).setup();
        CameraSurfaceView view = screen.get().findViewById(R.id.sfv_camera_view);
        screen.get().surfaceCreated(view.getHolder());
        Field held = CameraSurfaceView.class.getDeclaredField("camera");
        held.setAccessible(true);
        Camera first = (Camera) held.get(view);

        // the user leaves the screen and comes back: the preview starts again on a camera opened anew
        screen.pause().resume();
        assertTrue(shadowOf(first).isReleased());
        assertNotSame(first, held.get(view));
    }
}
