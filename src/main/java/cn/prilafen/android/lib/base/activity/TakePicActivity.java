/*
 * Shows a camera preview for taking one photo, set up by a JSON "parameters" extra parsed into
 * TakePicParam. The param type picks the camera and overlay: 1 and 2 use the back camera with a
 * scan frame, 3 uses the front camera with a head mask, and any other value uses the back camera
 * with the frame. The preview follows the surface and activity lifecycles and is started only
 * while surfaceReady is set. A shutter tap asks CameraSurfaceView for a picture, and its
 * onPhotoReady callback swaps the shutter for retake and use buttons. Using the photo sets
 * RESULT_OK, hands the bitmap to globalInstance.onPageComplete and finishes.
 */
package cn.prilafen.android.lib.base.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.LibConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.TakePicParam;
import cn.prilafen.android.lib.base.common.utils.DensityUtil;
import cn.prilafen.android.lib.base.common.utils.ToastUtils;
import cn.prilafen.android.lib.base.utils.JsonUtils;
import cn.prilafen.android.lib.base.view.CameraSurfaceView;
import cn.prilafen.android.lib.base.view.ScanFrameView;

public class TakePicActivity extends BaseActivity implements SurfaceHolder.Callback, CameraSurfaceView.CaptureCallback {
    private CameraSurfaceView cameraView;
    private SurfaceHolder surfaceHolder;
    private Bitmap capturedBitmap;
    private TakePicParam takePicParam;
    private TextView reTakeButton;
    private TextView usePicButton;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume and a permission grant start the
     * preview only while it is set.
     */
    private boolean surfaceReady;
    private TextView cameraHint;
    /**
     * Chosen from the param type in setupNetworkContent and passed to every startPreview call.
     */
    private String cameraFacing = "back_camera";
    private ImageView takePicButton;
    private ImageView closeButton;
    private ScanFrameView scanFrameView;
    private ImageView headMaskView;

    @Override
    protected void initViews() {
        super.initViews();
        String parameterJson = getIntent().getStringExtra("parameters");
        // A missing or empty extra gives a default TakePicParam, so later reads of its fields have
        // an object to read.
        if (TextUtils.isEmpty(parameterJson)) {
            takePicParam = new TakePicParam();
        } else {
            takePicParam = JsonUtils.fromJson(parameterJson, TakePicParam.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_take_pic;
    }

    @Override
    protected void setupNetworkContent() {
        super.setupNetworkContent();

        closeButton = (ImageView) findViewInRoot(R.id.iv_close);
        takePicButton = (ImageView) findViewInRoot(R.id.iv_take_pic);
        cameraView = (CameraSurfaceView) findViewInRoot(R.id.sfv_camera_view);
        cameraView.setCallback(this);
        surfaceHolder = cameraView.getHolder();
        surfaceHolder.addCallback(this);

        reTakeButton = (TextView) findViewInRoot(R.id.tv_re_take);
        usePicButton = (TextView) findViewInRoot(R.id.tv_use_pic);
        reTakeButton.setVisibility(View.GONE);
        usePicButton.setVisibility(View.GONE);

        cameraHint = (TextView) findViewInRoot(R.id.tv_camera_hint);

        scanFrameView = (ScanFrameView) findViewById(R.id.sfv_frame_view);
        scanFrameView.setIdCardType(takePicParam.type);

        headMaskView = (ImageView) findViewById(R.id.iv_head_mask);

        if (takePicParam.type == 1 || takePicParam.type == 2) {
            // 身份证识别相关类型，显示扫描框
            scanFrameView.setVisibility(View.VISIBLE);
            headMaskView.setVisibility(View.GONE);
            cameraFacing = "back_camera";
        } else if (takePicParam.type == 3) {
            // 活体检测类型
            scanFrameView.setVisibility(View.GONE);
            headMaskView.setVisibility(View.VISIBLE);
            cameraFacing = "front_camera";
        } else {
            scanFrameView.setVisibility(View.VISIBLE);
            headMaskView.setVisibility(View.GONE);
            cameraFacing = "back_camera";
        }
        // 设置提示文字
        if (!TextUtils.isEmpty(takePicParam.descript)) {
            cameraHint.setText(takePicParam.descript);
            cameraHint.setVisibility(View.VISIBLE);
        } else {
            // With no description, the hint stays visible only for type 0.
            cameraHint.setVisibility(takePicParam.type == 0 ? View.VISIBLE : View.GONE);
        }


        // For every type but 3, the buttons and hint are turned 90 degrees after 500 ms.
        // getWidth() returns 0 until layout has run, and the delay gives usesNestedContent a
        // measured hint width.
        if (takePicParam.type != 3) {
            cameraHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotateView(reTakeButton);
                    rotateView(usePicButton);
                    usesNestedContent();
                }
            }, 500);

        }

        setClickListeners(closeButton, takePicButton, usePicButton, reTakeButton);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_close) {
            finish();
        } else if (resId == R.id.iv_take_pic) {
            // The size and resolution limits go straight to the camera view; the result arrives in
            // onPhotoReady.
            cameraView.takePicture(takePicParam.maxSize, takePicParam.maxRes);
        } else if (resId == R.id.tv_re_take) {
            // Retake restarts the preview and shows the shutter again; the old bitmap stays in
            // capturedBitmap until the next capture.
            cameraView.startPreview(surfaceHolder, cameraFacing);
            setButtonsVisible(true);
        } else if (resId == R.id.tv_use_pic) {
            usePhoto(capturedBitmap);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceHolder != null && surfaceReady)
            cameraView.startPreview(surfaceHolder, cameraFacing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null)
            cameraView.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null)
            cameraView.release();
        // Recycles only a bitmap that has not already been recycled.
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
        }
        capturedBitmap = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        this.surfaceHolder = holder;
        cameraView.startPreview(holder, cameraFacing);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        surfaceHolder = null;
        cameraView.stopPreview();
    }

    @Override
    public void onPhotoReady(Bitmap bitmap, Camera camera) {
        // A null or recycled bitmap is ignored, and the shutter stays shown.
        if (bitmap == null || bitmap.isRecycled())
            return;
        capturedBitmap = bitmap;
        setButtonsVisible(false);
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            if (surfaceHolder != null && surfaceReady) {
                cameraView.startPreview(surfaceHolder, cameraFacing);
            }
        }
    }

    private void usePhoto(Bitmap photo) {
        if (photo == null || photo.isRecycled()) {
            ToastUtils.show(activity, "");
            setButtonsVisible(true);
            return;
        }
        // The intent carries nothing; the photo reaches the caller through onPageComplete, not the
        // result extras.
        setResult(Activity.RESULT_OK, new Intent());
        globalInstance.onPageComplete(photo);
        finish();
    }

    private void setButtonsVisible(boolean visible) {
        // true means capture mode, with the shutter shown and retake/use hidden; false is the
        // reverse, shown after a photo arrives.
        reTakeButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        usePicButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        takePicButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 文字的旋转
     */
    private void usesNestedContent() {

        int width = cameraHint.getWidth();
        // The target translation is an offset from the view's laid-out position. Example: screen
        // width 1080, hint width 400 and 20dp at density 3 (60px) give 1080 - 200 - 60 = 820; a
        // 1920 screen height gives centerY 860.
        int centerX = LibConfig.getScreenWidth() - width / 2 - DensityUtil.dip2px(activity, 20.0F);
        int centerY = LibConfig.screenHeight / 2 - 100;

        //x
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(cameraHint, "translationX", cameraHint.getTranslationX(), centerX);
        //y
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(cameraHint, "translationY", cameraHint.getTranslationY(), centerY);
        //旋转
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(cameraHint, "rotation", 0, 90);

        AnimatorSet AnimatorSet = new AnimatorSet();
        AnimatorSet
                .play(objectAnimatorRotation)
                .with(objectAnimatorX)
                .with(objectAnimatorY);
        // A 1 ms duration makes the rotation and move apply almost at once.
        AnimatorSet.setDuration(1);
        AnimatorSet.start();
    }

    /**
     * 控件进行旋转
     *
     * @param view
     */
    private void rotateView(View view) {
        // Turns the view 90 degrees about its pivot, again with a 1 ms duration, so it takes
        // effect almost at once.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "rotation", 0, 90);
        AnimatorSet AnimatorSet = new AnimatorSet();
        AnimatorSet
                .play(objectAnimatorX);
        AnimatorSet.setDuration(1);
        AnimatorSet.start();
    }
}
