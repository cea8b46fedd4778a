/*
 * Shows a live camera preview on a surface and turns captured photos into rotated bitmaps for a
 * registered CaptureCallback. Each constructor asks the hosting activity for the camera
 * permission, and the answer sets the flag that openCamera checks before doing anything.
 * startPreview maps "front_camera" or "back_camera" to a camera index and opens it; openCamera
 * then chooses picture and preview sizes, sets auto focus, starts the preview and enables an
 * orientation listener. Later, takePicture's JPEG bytes are rotated using that listener's snapped
 * angle. release and stopPreview stop the focus sensor, the preview and the orientation listener,
 * and release also frees the camera.
 */
package cn.prilafen.android.lib.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.prilafen.android.lib.base.LibConfig;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.utils.BitmapUtils;
import cn.prilafen.android.lib.base.utils.SensorController;

import java.io.IOException;
import java.util.List;

/**
 * @Description: 相机预览view
 */
public class CameraSurfaceView extends SurfaceView implements SensorController.CameraFocusListener {
    private static final String TAG = "CameraSurfaceView";
    /**
     * Set only by permissionCallback; while false, openCamera returns without opening anything, so
     * a context that is not an Activity never gets a preview.
     */
    private boolean hasCameraPermission;
    private Camera camera;
    /**
     * Blocks a second takePicture until processPicture clears it for the pending capture.
     */
    private boolean isCapturing = false;
    private CaptureCallback callback;
    /**
     * Besides choosing the camera, this decides the rotation direction in decodePicture.
     */
    private String cameraType = "back_camera";
    /**
     * Set only when the constructor receives an Activity; it hosts the permission request, the
     * dialog and the orientation listener.
     */
    private Activity activity;
    private AlertDialogHelper dialog;
    /**
     * Last device angle snapped to 0, 90, 180 or 270 by OrientationListener, added to the photo
     * rotation in decodePicture.
     */
    private int orientation;
    private OrientationListener orientationListener;

    public CameraSurfaceView(Context c) {
        super(c);
        requestCameraPermission(c);
    }

    public CameraSurfaceView(Context c, AttributeSet as) {
        super(c, as);
        requestCameraPermission(c);
    }

    public CameraSurfaceView(Context c, AttributeSet as, int defStyle) {
        super(c, as, defStyle);
        requestCameraPermission(c);
    }

    /**
     * 开始相机预览
     */
    public synchronized void startPreview(SurfaceHolder holder, String type) {
        cameraType = type;
        openCamera(findCameraId(type), holder);
    }

    private void requestCameraPermission(Context context) {
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
            PermissionHelper.requestPermission(activity, "android.permission.CAMERA", permissionCallback);
        } else {
            LogUtil.error(TAG, "not instance of activity");
        }
    }

    /**
     * The result is forwarded to callback only if setCallback has been called by the time it
     * arrives.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {

        @Override
        public void onPermissionRequest(boolean granted, String permission) {
            hasCameraPermission = granted;
            if (!granted) {
                showDialog("没有相机权限", "我知道了", null);
            }
            if (callback != null) {
                callback.onPermissionResult(granted);
            }
        }

        @Override
        public void onPermissionRequest(boolean isSuccess, @NonNull String[] permissions, int[] grantResults) {

        }
    };

    /**
     * Returns the first index whose facing matches the type; any string other than the two known
     * ones yields -1.
     */
    private int findCameraId(String type) {
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if ("front_camera".equals(type) && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }

            if ("back_camera".equals(type) && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void openCamera(int cameraId, SurfaceHolder holder) {
        if (!hasCameraPermission) {
            return;
        }

        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0 || cameraId < 0 || cameraId >= cameraCount) {
            LogUtil.error(TAG, "camera open failed");
            return;
        }
        Camera.Size size;
        // Frees any camera opened by an earlier call before opening a new one, so a repeated call
        // does not keep the old camera.
        release();
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();  //设置照片大小
        // Picks the first listed size at least as wide as the screen; if none qualifies, the
        // camera's current size stays. Example: screen width 1080, sizes 640x480, 1280x720,
        // 1920x1080 gives 1280x720.
        for (Camera.Size size1 : sizes) {
            if (size1 != null && size1.width >= LibConfig.getScreenWidth()) {
                size = size1;
                parameters.setPictureSize(size.width, size.height);
                break;
            }
        }
        camera.setParameters(parameters);

        // Parameters are read again after each setParameters so each step starts from what the
        // camera accepted.
        Camera.Parameters api_Params = camera.getParameters();   //设置自动对焦模式
        api_Params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(api_Params);

        final Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizeList = params.getSupportedPreviewSizes();
        for (Camera.Size size1 : sizeList) {
            if (size1 != null && size1.width >= LibConfig.getScreenWidth()) {
                size = size1;
                params.setPreviewSize(size.width, size.height);
                break;
            }
        }
        camera.setParameters(params);
        // The preview is always turned 90 degrees; captured stills are rotated separately in
        // decodePicture.
        camera.setDisplayOrientation(90);

        // The sensor controller calls back into autoFocus on this view.
        SensorController.getInstance().setCameraFocusListener(this);
        SensorController.getInstance().start();
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // The camera is released and the orientation listener below is not enabled.
            LogUtil.error(TAG, "camera open failed");
            release();
            return;
        }

        // Only reached after the preview has started; each call creates a new listener, and any
        // earlier one was disabled through release and stopPreview.
        orientationListener = new OrientationListener(activity, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            LogUtil.debug(TAG, "Can't Detect Orientation");
        }

    }

    /**
     * The preview is stopped before the camera is released; clearing camera makes takePicture and
     * autoFocus do nothing afterwards.
     */
    public void release() {
        if (camera == null) {
            return;
        }
        stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * A width of zero or less keeps the picture at its captured size.
     */
    public synchronized void takePicture(final int width, final int height) {
        if (camera == null || isCapturing) {
            return;
        }
        isCapturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                processPicture(data, camera, width, height);
            }
        });
    }

    private void processPicture(final byte[] data, final Camera camera, int width, int height) {
        // Cleared before the early return so that an empty capture does not lock out later
        // takePicture calls.
        isCapturing = false;
        if (callback == null || data == null || data.length <= 0) {
            return;
        }
        if (width <= 0) {
            Bitmap bitmap = decodePicture(data);
            callback.onPhotoReady(bitmap, camera);
        } else {
            // The JPEG bytes are resized before decoding, so only the smaller image is turned into
            // a bitmap.
            byte[] resultData = BitmapUtils.resizeImage(data, width, height);
            Bitmap bitmap = decodePicture(resultData);
            callback.onPhotoReady(bitmap, camera);
        }
    }

    private Bitmap decodePicture(byte[] data) {
        // The back camera rotates by 90 plus orientation and the front camera by -90 plus
        // orientation. Example: back camera with the device at 90 gives 180.
        int rotateDegrees = 90;
        if ("front_camera".equals(cameraType)) { //前置摄像头
            rotateDegrees = -90 + orientation;
        } else {
            rotateDegrees = 90 + orientation;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap result = BitmapUtils.rotateBitmap(rotateDegrees, bitmap);
        return result;
    }


    public interface CaptureCallback {
        void onPhotoReady(Bitmap bitmap, Camera camera);

        void onPermissionResult(boolean granted);
    }

    /**
     * Stops the focus sensor and orientation listener even when no camera is open; the camera
     * itself stays held until release.
     */
    public synchronized void stopPreview() {
        SensorController.getInstance().stop();
        if (camera != null) {
            //停止预览
            camera.stopPreview();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Only the first dialog is built; later calls show it again and ignore the new content and
     * listener.
     */
    private void showDialog(String content, String positive, AlertDialogHelper.ActionListener listener) {
        if (dialog != null) {
            dialog.show();
            return;
        }
        dialog = new AlertDialogHelper(activity, content, positive,
                listener == null ? new AlertDialogHelper.ActionListener() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onCancel() {

                    }
                } : listener,
                false);
        dialog.show();
    }

    /**
     * Errors thrown by autoFocus, such as when no preview is running, are logged and dropped.
     */
    @Override
    public void autoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        LogUtil.debug(TAG, "auto focus ok");
                    }
                });
            } catch (Exception e) {
                LogUtil.debug(TAG, "auto focus error");
            }
        }
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    private class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orien) {
            if (orien == ORIENTATION_UNKNOWN) {
                return;  //手机平放时，检测不到有效的角度
            }
            // Rounds to the nearest quarter turn. Example: 50 becomes 95 / 90 * 90 = 90, and 330
            // becomes 375 / 90 * 90 = 360, then % 360 = 0.
            int angle = ((orien + 45) / 90 * 90) % 360;
            if (angle != orientation) {
                orientation = angle;
                LogUtil.debug(TAG, "旋转角度：" + orientation);
            }
        }
    }
}
