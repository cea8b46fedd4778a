/*
 * Drives a camera screen that either records segmented video or takes a still photo through one
 * TXUGCRecord instance, and returns the chosen output paths to the caller as an activity result.
 * Intent extras fill recordConfig, the views are bound, and the camera preview starts on resume
 * once the permission callback reports success; it stops again on pause. In record mode the
 * compose button steps through start, pause and resume, and in capture mode it takes a snapshot.
 * The isRecording and isPaused flags decide what pausing, deleting parts and leaving do. An
 * orientation listener, pinch zoom, tap focus and audio focus callbacks all act on the same
 * recorder.
 */
package cn.prilafen.android.media.tencent.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.helper.ActivityHelper;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.media.base.state.PlayerState;
import cn.prilafen.android.media.base.util.MediaFileUtils;
import cn.prilafen.android.media.base.util.MediaLog;
import cn.prilafen.android.media.base.util.ViewUtils;
import cn.prilafen.android.media.base.common.view.RecordProgressView;
import cn.prilafen.android.media.base.common.view.SimpleTextDialogFragment;
import cn.prilafen.android.media.tencent.R;
import cn.prilafen.android.media.tencent.editor.fragment.BFStaticFilterFragment;
import cn.prilafen.android.media.tencent.record.view.BFComposeRecordBtn;
import cn.prilafen.android.media.tencent.record.view.RecordTipHelper;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import java.util.Locale;

/**
 * Implements the gesture, scale, click, touch and record callbacks itself, so every touch on the
 * mask and every button click is routed through the methods below. recordConfig's generic fields
 * hold the recording options: top is the minimum and right the maximum duration in ms, bottom the
 * aspect ratio, left the quality, selected touch focus, enabled the front camera and pressed the
 * torch being on.
 */
@NBSInstrumented
public class BFVideoRecordActivity extends CommonBaseActivity
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
        View.OnClickListener, View.OnTouchListener, TXRecordCommon.ITXVideoRecordListener {
    /**
     * Follows the device's physical rotation and, when the landscape side changes, pushes a new
     * home orientation and the current render rotation to the recorder so its output follows the
     * display.
     */
    class OrientationChangeListener extends OrientationEventListener {
        /**
         * The enclosing activity, whose displayRotation, homeOrientation, renderRotation and
         * ugcRecord fields the callback reads and writes directly.
         */
        BFVideoRecordActivity activity;

        protected OrientationChangeListener() {
            super(BFVideoRecordActivity.this);
            activity = BFVideoRecordActivity.this;
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies
            // flat, so no angle can be used.
            if (rotation == -1) {
                return;
            }
            // The window's current display rotation is compared with the stored one to catch a
            // direct flip between the two landscape sides.
            int newRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // A flip from ROTATION_90 to ROTATION_270 sets home orientation 2, the same value
            // updateOrientation picks for ROTATION_270. The new display rotation is stored so the
            // flip is applied only once.
            if (activity.displayRotation == Surface.ROTATION_90
                    && newRotation == Surface.ROTATION_270
                    && activity.ugcRecord != null) {
                activity.homeOrientation = 2;
                activity.ugcRecord.setHomeOrientation(activity.homeOrientation);
                activity.ugcRecord.setRenderRotation(activity.renderRotation);
                activity.displayRotation = newRotation;
                return;
            }
            // The reverse flip, from ROTATION_270 to ROTATION_90, sets home orientation 0,
            // matching updateOrientation's value for ROTATION_90.
            if (activity.displayRotation == Surface.ROTATION_270
                    && newRotation == Surface.ROTATION_90
                    && activity.ugcRecord != null) {
                activity.homeOrientation = 0;
                activity.ugcRecord.setHomeOrientation(activity.homeOrientation);
                activity.ugcRecord.setRenderRotation(activity.renderRotation);
                activity.displayRotation = newRotation;
                return;
            }
            // Sensor angles near 0 degrees (above 350 or below 10) leave all state as it is.
            if (rotation > 350 || rotation < 10) {
                return;
            }
            // Angles 81 to 99 set home orientation 2 but push it to the recorder only when the
            // stored rotation was ROTATION_270. For example, stored 270 with a sensor reading of
            // 90 pushes 2 and then stores ROTATION_90, so a second reading of 90 sends nothing
            // more.
            if (rotation > 80 && rotation < 100) {
                activity.homeOrientation = 2;
                if (activity.displayRotation == Surface.ROTATION_270) {
                    if (activity.ugcRecord != null) {
                        activity.ugcRecord.setHomeOrientation(activity.homeOrientation);
                        activity.ugcRecord.setRenderRotation(activity.renderRotation);
                    }
                }
                activity.displayRotation = Surface.ROTATION_90;
            } else if (rotation > 250 && rotation < 280) {
                activity.homeOrientation = 0;
                if (activity.displayRotation == Surface.ROTATION_90) {
                    if (activity.ugcRecord != null) {
                        activity.ugcRecord.setHomeOrientation(activity.homeOrientation);
                        activity.ugcRecord.setRenderRotation(activity.renderRotation);
                    }
                }
                activity.displayRotation = Surface.ROTATION_270;
            }
        }
    }

    private static final String TAG = "BFVideoRecordActivity";

    /**
     * True from a successful startRecording until stopRecording; together with isPaused it decides
     * what the compose button, back, delete and audio focus loss do.
     */
    private boolean isRecording = false;
    /**
     * Guards startPreview so the permission callback, which arrives on every resume, opens the
     * camera only once; stopPreview clears it.
     */
    private boolean cameraStarted = false;
    /**
     * Set when a result for request 3004 has been forwarded and the activity is finishing, so
     * onPause and onResume skip camera work; onStop clears it.
     */
    private boolean resultReturned = false;
    private boolean isPaused = false;
    /**
     * When false, only the tab for the mode given by the intent is shown.
     */
    private boolean supportModeSwitch;
    private PlayerState recordConfig = new PlayerState();
    /**
     * Zoom as a fraction of the camera's maximum, clamped to 0..1 and kept across pinch gestures.
     */
    private float zoomLevel;
    /**
     * Scale factor from the previous scale event, used to turn the detector's factor into a
     * per-event change.
     */
    private float lastScaleFactor;

    /**
     * Value passed to setHomeOrientation; updateOrientation and the orientation listener recompute
     * it from the display rotation.
     */
    private int homeOrientation = 1;
    private int renderRotation = 0;
    /**
     * Passed to setRecordSpeed each time the preview starts.
     */
    private int recordSpeed = 2;
    /**
     * Last Surface rotation seen; the orientation listener compares against it to detect landscape
     * flips.
     */
    private int displayRotation = Surface.ROTATION_90;
    /**
     * 1 selects video recording; any other value, such as the 2 set by switchToCapture, makes the
     * compose button take a snapshot.
     */
    private int recordMode;

    private Handler handler = new Handler();
    private TXUGCRecord ugcRecord;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scalGestureDetector;
    private OrientationChangeListener orientationListener;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Background music path; when it is empty, no music is set or played.
     */
    private String bgmPath;
    /**
     * Path last handed to setBGM, which lets resumeRecording resume the same track instead of
     * restarting it.
     */
    private String lastBgmPath;
    /**
     * Length returned by setBGM, used as the end time for playBGMFromTime.
     */
    private int bgmDuration;

    private RecordTipHelper recordTipHelper;
    private TextView captureTab;
    private TextView recordTab;
    private RelativeLayout progressLayout;
    private RecordProgressView recordProgressView;
    private TextView progressTimeView;
    private ViewGroup captureImgLayout;
    private ImageView captureImgView;
    private Bitmap coverBitmap;
    private ViewGroup cameraSwitchLayout;
    private ViewGroup torchSwitchLayout;
    private ImageView torchSwitchButton;
    private ViewGroup filterLayout;
    private ViewGroup videoActionLayout;
    private ImageView confirmButton;
    private ImageView deleteLastPartButton;
    private BFComposeRecordBtn composeRecordBtn;
    private TXCloudVideoView videoView;
    private ViewGroup modeSwitchLayout;
    private Fragment currentFragment;
    private Fragment filterFragment;
    private AudioManager audioManager;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void initInitialData() {
        // Keeps the screen on, and turns it on when shown, so the display timeout does not
        // interrupt preview or recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected String getTracePageId() {
        return "";
    }

    @Override
    protected void getIntentData() {
        // Without an intent, recordConfig keeps its field defaults and ugcRecord stays null until
        // startRecording fetches it.
        if (getIntent() == null) {
            MediaLog.error(TAG, "intent is null");
            return;
        }
        supportModeSwitch = getIntent().getBooleanExtra("record_support_mode_switch", true);
        recordMode = getIntent().getIntExtra("record_config_mode", 1);
        recordConfig.top =
                getIntent().getIntExtra("record_config_min_duration", 3000);
        recordConfig.right =
                getIntent()
                        .getIntExtra("record_config_max_duration", 45000);
        recordConfig.bottom =
                getIntent()
                        .getIntExtra("record_config_aspect_ratio", 0);
        recordConfig.left =
                getIntent()
                        .getIntExtra(
                                "record_config_recommend_quality", 2);
        recordConfig.selected = getIntent().getBooleanExtra("record_config_touch_focus", false);
        recordConfig.enabled = false;

        // The recorder is fetched here, before the views exist; startRecording fetches it again if
        // releaseRecorder has cleared it.
        ugcRecord = TXUGCRecord.getInstance(getApplicationContext());
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        // findViews must run before updateModeTabs, which reads the tab and progress views that
        // findViews assigns; findViews also uses the recordConfig limits from getIntentData.
        findViews();
        updateModeTabs();
        // The listener gets no sensor updates until onResume enables it, and onPause disables it
        // again.
        orientationListener = new OrientationChangeListener();
    }

    /**
     * 开始预览
     */
    private void startPreview() {
        // Returns early when the preview is already running; the permission callback from each
        // onResume calls this method.
        if (cameraStarted) {
            return;
        }
        cameraStarted = true;
        // Registers this activity for onRecordEvent, onRecordProgress and onRecordComplete before
        // the camera opens.
        ugcRecord.setVideoRecordListener(this);

        // The orientation values computed by updateOrientation, which runs earlier in onResume,
        // are applied before the preview starts.
        ugcRecord.setHomeOrientation(homeOrientation);
        ugcRecord.setRenderRotation(renderRotation);

        TXRecordCommon.TXUGCSimpleConfig param = new TXRecordCommon.TXUGCSimpleConfig();
        // 视频清晰度
        param.videoQuality = recordConfig.left;
        // 最短录制时间，单位是 ms
        param.minDuration = recordConfig.top;
        // 最长录制时间，单位是 ms
        param.maxDuration = recordConfig.right;
        // 是否使用前置摄像头
        param.isFront = recordConfig.enabled;
        // 是否开启点击对焦
        param.touchFocus = recordConfig.selected;

        ugcRecord.setRecordSpeed(recordSpeed);
        // Renders into videoView with the recordConfig values copied above; since
        // recordConfig.enabled follows camera switches, a preview restarted after resume keeps the
        // chosen camera.
        ugcRecord.startCameraSimplePreview(param, videoView);

        // Applies the current mode's bottom margin and aspect ratio to the newly started preview.
        updatePreviewLayout();
    }

    /** 停止预览 */
    private void stopPreview() {
        // After releaseRecorder has nulled the recorder there is nothing to stop.
        if (ugcRecord == null) return;
        ugcRecord.setVideoProcessListener(null);
        // 停止预览
        ugcRecord.stopCameraPreview();
        // Clearing the flag lets the next onResume start the preview again.
        cameraStarted = false;
        // Only the stored torch flag and the button state are reset here.
        resetTorch();
    }

    private void findViews() {
        // 顶部区域
        findViewById(R.id.iv_record_back).setOnClickListener(this);

        // The mask view receives the touches that onTouch splits into pinch zoom and tap focus.
        findViewById(R.id.layout_mask).setOnTouchListener(this);

        cameraSwitchLayout = (ViewGroup) findViewById(R.id.layout_cameraId_switch);
        cameraSwitchLayout.setOnClickListener(this);

        torchSwitchLayout = (ViewGroup) findViewById(R.id.layout_torch_switch);
        torchSwitchLayout.setOnClickListener(this);

        torchSwitchButton = (ImageView) findViewById(R.id.iv_torch_switch);
        // The torch control is disabled while the front camera is selected, the same rule that
        // switchCamera and resetTorch apply.
        if (recordConfig.enabled) {
            torchSwitchButton.setEnabled(false);
        } else {
            torchSwitchButton.setEnabled(true);
            torchSwitchButton.setSelected(false);
        }
        filterLayout = (ViewGroup) findViewById(R.id.layout_filter);
        filterLayout.setOnClickListener(this);
        // 底部区域
        videoActionLayout = (ViewGroup) findViewById(R.id.layout_video_action);

        confirmButton = (ImageView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        deleteLastPartButton = (ImageView) findViewById(R.id.btn_delete_last_part);
        deleteLastPartButton.setOnClickListener(this);

        composeRecordBtn = (BFComposeRecordBtn) findViewById(R.id.compose_record_btn);
        composeRecordBtn.setOnClickListener(this);

        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        modeSwitchLayout = (ViewGroup) findViewById(R.id.layout_switch_mode);

        captureTab = (TextView) findViewById(R.id.tab_capture);
        recordTab = (TextView) findViewById(R.id.tab_record);
        captureTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);

        progressLayout = (RelativeLayout) findViewById(R.id.record_progress_layout);
        recordProgressView = (RecordProgressView) findViewById(R.id.record_progress_view);
        progressTimeView = (TextView) findViewById(R.id.progress_time);
        // The progress bar uses the same minimum and maximum durations, in ms, that startPreview
        // passes to the recorder.
        recordProgressView.setMaxDuration(recordConfig.right);
        recordProgressView.setMinDuration(recordConfig.top);

        captureImgLayout = (ViewGroup) findViewById(R.id.layout_capture_img);
        captureImgView = (ImageView) findViewById(R.id.iv_capture_img);
        captureImgView.setClickable(true);
        findViewById(R.id.iv_capture_cancel).setOnClickListener(this);
        findViewById(R.id.iv_capture_select).setOnClickListener(this);

        gestureDetector = new GestureDetector(this, this);
        scalGestureDetector = new ScaleGestureDetector(this, this);

        // The tip helper is created and shown, then at once disabled and hidden; btn_confirm later
        // dismisses it.
        recordTipHelper = new RecordTipHelper();
        recordTipHelper.show(this, "");
        recordTipHelper.setEnabled(false);
        recordTipHelper.setVisible(false);

        // Made visible here; updateModeTabs, which runs right after findViews, hides it again in
        // capture mode.
        progressLayout.setVisibility(View.VISIBLE);
        bindViewEvents();
    }

    private void bindViewEvents() {
        // Attaches event tracking to the same views whose clicks onClick handles.
        EventTracker.bindEvent(findViewById(R.id.layout_cameraId_switch), "");
        EventTracker.bindEvent(findViewById(R.id.layout_torch_switch), "");
        EventTracker.bindEvent(findViewById(R.id.compose_record_btn), "");
        EventTracker.bindEvent(findViewById(R.id.btn_delete_last_part), "");
        EventTracker.bindEvent(findViewById(R.id.btn_confirm), "");
        EventTracker.bindEvent(findViewById(R.id.layout_filter), "");
        EventTracker.bindEvent(findViewById(R.id.iv_capture_select), "");
        EventTracker.bindEvent(findViewById(R.id.iv_capture_cancel), "");
    }

    /**
     * Shows both tabs when switching is allowed, otherwise only the current mode's tab. For
     * example, supportModeSwitch false with recordMode 2 shows only the capture tab, selects it
     * and hides the progress bar.
     */
    private void updateModeTabs() {
        boolean isRecordMode = recordMode == 1;
        captureTab.setVisibility(supportModeSwitch || !isRecordMode ? View.VISIBLE : View.GONE);
        recordTab.setVisibility(supportModeSwitch || isRecordMode ? View.VISIBLE : View.GONE);
        recordTab.setSelected(isRecordMode);
        captureTab.setSelected(!isRecordMode);
        progressLayout.setVisibility(isRecordMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Record mode uses the full-height preview with aspect ratio 0; capture mode reserves 158 dp
     * at the bottom and uses aspect ratio 1. Called both when the preview starts and on each tab
     * switch.
     */
    private void updatePreviewLayout() {
        boolean isRecordMode = recordMode == 1;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.bottomMargin = isRecordMode ? 0 : ViewUtils.dpToPx(this, 158.0F);
        ugcRecord.setAspectRatio(isRecordMode ? 0 : 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaLog.info(TAG, "onPause");
        // While the activity finishes after a forwarded result, the camera and the listener are
        // left alone.
        if (resultReturned) {
            return;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // A running recording is paused before the camera stops.
        if (isRecording && !isPaused) {
            pauseRecording();
        }
        // Stopping the preview clears cameraStarted, so the resume path can restart it.
        stopPreview();
    }

    @Override
    protected void onResume() {
        // The NBS agent's begin and end calls bracket the resume work; the early return also
        // closes the bracket.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        MediaLog.info(TAG, "onResume");
        if (resultReturned) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        if (orientationListener != null) {
            orientationListener.enable();
        }
        // Orientation is recalculated before permissions are requested, so startPreview sends
        // current values.
        updateOrientation();
        // The preview starts only from the permission callback, after the request succeeds.
        requestPermissions();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        MediaLog.info(TAG, "onStop");
        // Resets the flag so a later resume of this instance does the full camera work again.
        resultReturned = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaLog.info(TAG, "onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is refreshed first, so the recorder has the new values before the recording
        // is paused.
        updateOrientation();
        super.onConfigurationChanged(newConfig);
        // 正在录制时暂停录制
        if (isRecording && !isPaused) {
            pauseRecording();
        }
        if (ugcRecord != null) {
            // 暂停背景音乐
            ugcRecord.pauseBGM();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * When recording and paused, all recorded parts are discarded before the recorder is released
     * and the activity finishes. When recording and running, the press only pauses, so leaving
     * takes a second press. When not recording, the recorder is released and the activity
     * finishes.
     */
    private void handleBackAction() {
        if (!isRecording) {
            releaseRecorder();
            finish();
        }
        if (isPaused) {
            if (ugcRecord != null) {
                ugcRecord.getPartsManager().deleteAllParts();
            }
            releaseRecorder();
            finish();
        } else {
            pauseRecording();
        }
    }

    /**
     * Maps the display rotation to a home orientation (ROTATION_0 to 1, ROTATION_90 to 0,
     * ROTATION_180 to 3, ROTATION_270 to 2) and resets render rotation to 0. Both are pushed to
     * the recorder when it exists; otherwise the fields keep them for startPreview.
     */
    protected void updateOrientation() {
        displayRotation = getWindowManager().getDefaultDisplay().getRotation();
        renderRotation = 0;
        homeOrientation = 1;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                homeOrientation = 1;
                break;
            case Surface.ROTATION_90:
                homeOrientation = 0;
                break;
            case Surface.ROTATION_180:
                homeOrientation = 3;
                break;
            case Surface.ROTATION_270:
                homeOrientation = 2;
                break;
            default:
                break;
        }
        if (ugcRecord != null) {
            ugcRecord.setHomeOrientation(homeOrientation);
            ugcRecord.setRenderRotation(renderRotation);
        }
    }

    // TXRecordCommon.ITXVideoRecordListener 回调
    @Override
    public void onRecordEvent(int event, Bundle param) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Each id maps to one action; ids that match nothing go straight to the debounce below.
        int id = view.getId();
        if (id == R.id.iv_record_back) { // exit
            handleBackAction();
        } else if (id == R.id.layout_cameraId_switch) { // 切换摄像头
            switchCamera();
        } else if (id == R.id.compose_record_btn) { // 录制
            onComposeClick();
        } else if (id == R.id.btn_confirm) { // 停止录制
            recordTipHelper.dismiss();
            stopRecording();
        } else if (id == R.id.btn_delete_last_part) {
            deleteLastPart();
        } else if (id == R.id.layout_torch_switch) {
            toggleTorch();
        } else if (id == R.id.layout_filter) {
            showFilter();
        } else if (id == R.id.iv_capture_cancel) {
            cancelCapture();
        } else if (id == R.id.iv_capture_select) {
            confirmCapture();
        } else if (id == R.id.tab_capture) {
            switchToCapture();
        } else if (id == R.id.tab_record) {
            switchToRecord();
        }

        // Runs after the action for every clicked view, including views whose id matched nothing.
        ViewUtils.debounce(view, 500L);
        NBSActionInstrumentation.onClickEventExit();
    }

    // 摄像头翻转
    private void switchCamera() {
        // enabled is the front-camera flag passed as isFront in startPreview, so toggling it here
        // also sets the camera used when the preview restarts.
        recordConfig.enabled = !recordConfig.enabled;
        // The torch is treated as off after a switch, so the next toggleTorch call turns it on.
        recordConfig.pressed = false;
        if (recordConfig.enabled) {
            torchSwitchButton.setEnabled(false);
        } else {
            torchSwitchButton.setEnabled(true);
            torchSwitchButton.setSelected(false);
        }
        // The flags and the button change even without a recorder; the new camera then takes
        // effect at the next startPreview.
        if (ugcRecord == null) {
            return;
        }
        MediaLog.info(TAG, "switchCamera = " + recordConfig.enabled);
        ugcRecord.switchCamera(recordConfig.enabled);
    }

    private void toggleTorch() {
        // pressed records whether the torch was last turned on, and the button's selected state
        // follows it.
        if (recordConfig.pressed) {
            // 关闭闪光灯
            ugcRecord.toggleTorch(false);
            torchSwitchButton.setSelected(false);
        } else {
            // 打开闪光灯
            ugcRecord.toggleTorch(true);
            torchSwitchButton.setSelected(true);
        }
        recordConfig.pressed = !recordConfig.pressed;
    }

    private void resetTorch() {
        // Acts only when the torch was on: it clears the flag and restores the button's enabled
        // state for the current camera, without calling the recorder.
        if (recordConfig.pressed) {
            recordConfig.pressed = false;
            if (recordConfig.enabled) {
                torchSwitchButton.setEnabled(false);
            } else {
                torchSwitchButton.setEnabled(true);
                torchSwitchButton.setSelected(false);
            }
        }
    }

    private void deleteLastPart() {
        // 正在录制时不允许删除片段
        if (isRecording && !isPaused) {
            return;
        }
        SimpleTextDialogFragment.show(getSupportFragmentManager(),
                getString(R.string.bfugc_remove_segment_video), getString(R.string.bfugc_cancel), getString(R.string.bfugc_ensure),
                new SimpleTextDialogFragment.DialogResultListener() {
                    @Override
                    public void onResult(int which) {
                        // Only dialog result 1 confirms the deletion; any other result leaves the
                        // parts untouched.
                        if (which == 1) {
                            doDeleteLastPart();
                        }
                    }
                });
    }

    private void doDeleteLastPart() {
        // The progress bar and the recorder's parts list are rolled back together so their
        // segments stay in step.
        recordProgressView.undoLastSegment();
        ugcRecord.getPartsManager().deleteLastPart();

        // Whole seconds, truncated. For example, 2900 ms gives 2, which is below the default 3000
        // ms minimum (3 s) and disables confirm; 3999 ms gives 3 and enables it.
        int duration = ugcRecord.getPartsManager().getDuration() / 1000;
        progressTimeView.setText(String.format(Locale.CHINA, "", duration));

        if (duration < (recordConfig.top / 1000)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }

        // Once the last part is gone, the action bar hides and the mode tabs return, as before the
        // first recording.
        if (ugcRecord.getPartsManager().getPartsPathList().size() == 0) {
            videoActionLayout.setVisibility(View.GONE);
            modeSwitchLayout.setVisibility(View.VISIBLE);
        }
    }

    // 设置静态滤镜
    private void showFilter() {
        // The filter fragment is created and given its listener once, then reused on later taps.
        if (filterFragment == null) {
            filterFragment = new BFStaticFilterFragment();
            ((BFStaticFilterFragment) filterFragment)
                    .setFilterSelectListener(
                            new BFStaticFilterFragment.FilterSelectListener() {
                                @Override
                                public void onFilterSelected(Bitmap bitmap) {
                                    // The chosen bitmap is applied directly to the live recorder.
                                    ugcRecord.setFilter(bitmap);
                                    ActivityHelper.with(mActivity).show("", "");
                                }
                            });
        }
        showFragment(filterFragment, "static_filter_fragment");
    }

    /**
     * Adds the fragment under its tag the first time and only shows it afterwards, so the same
     * instance is reused; currentFragment holds the last one shown.
     */
    private void showFragment(Fragment fragment, String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            fragmentTransaction.add(fragment, fragmentTag);
        } else {
            fragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        fragmentTransaction.commit();
    }

    private void switchToCapture() {
        // Does nothing when already in capture mode; otherwise the preview margin, aspect ratio
        // and tabs are updated together.
        if (recordMode == 2) return;
        recordMode = 2;
        updatePreviewLayout();
        updateModeTabs();
    }

    private void switchToRecord() {
        if (recordMode == 1) return;
        recordMode = 1;
        updatePreviewLayout();
        updateModeTabs();
    }

    /**
     * Routes the compose button by mode and hides the mode tabs so the mode cannot change
     * mid-session; cancelCapture, or deleting every part, shows them again.
     */
    private void onComposeClick() {
        if (recordMode == 1) {
            toggleRecord();
        } else {
            takeSnapshot();
        }
        modeSwitchLayout.setVisibility(View.GONE);
    }

    private void takeSnapshot() {
        if (ugcRecord == null) return;
        // The listener stores the bitmap in coverBitmap and shows it in the capture layer;
        // confirmCapture later saves that same bitmap.
        ugcRecord.snapshot(
                new TXRecordCommon.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(final Bitmap bmp) {
                        coverBitmap = bmp;
                        captureImgView.setImageBitmap(coverBitmap);
                        captureImgLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void cancelCapture() {
        // Drops the bitmap and hides the capture layer so another shot can be taken.
        coverBitmap = null;
        captureImgView.setImageBitmap(null);
        captureImgLayout.setVisibility(View.GONE);
        modeSwitchLayout.setVisibility(View.VISIBLE);
    }

    private void confirmCapture() {
        // Saves the bitmap, requests a scan of the file, and returns its path with video mode
        // false, which sets it apart from the video result forwarded in onActivityResult.
        String coverPath = MediaFileUtils.saveCaptureBitmap(coverBitmap);
        AppUtils.scanFile(coverPath);
        Intent startIntent = new Intent();
        startIntent.putExtra("key_cover_output_path", coverPath);
        startIntent.putExtra("key_output_video_mode", false);
        setResult(Activity.RESULT_OK, startIntent);
        finish();
    }

    /**
     * 切换录制状态：开始、暂停或恢复
     */
    private void toggleRecord() {
        // The compose button is debounced here as well as in onClick.
        ViewUtils.debounce(composeRecordBtn, 500L);
        // Not recording starts a recording; recording and running pauses it; paused with no parts
        // left (all deleted) starts a fresh recording; paused with parts resumes.
        if (isRecording) {
            if (isPaused) {
                if (ugcRecord == null) {
                    return;
                }
                if (ugcRecord.getPartsManager().getPartsPathList().size() == 0) {
                    startRecording();
                } else {
                    resumeRecording();
                }
            } else {
                pauseRecording();
            }
        } else {
            startRecording();
        }
    }

    /**
     * 恢复录制
     */
    private void resumeRecording() {
        if (ugcRecord == null) {
            return;
        }
        // 恢复录制
        int result = ugcRecord.resumeRecord();

        // A non-zero result leaves the recording paused: -4 and -1 show a toast, and other codes
        // are only logged.
        if (result != 0) {
            MediaLog.info(TAG, "resumeRecord, startResult = " + result);
            if (result == -4) {
                Toast.makeText(getApplicationContext(), "别着急，画面还没出来", Toast.LENGTH_SHORT).show();
            } else if (result == -1) {
                Toast.makeText(getApplicationContext(), "还有录制的任务没有结束", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 处理背景音乐
        if (!TextUtils.isEmpty(bgmPath)) {
            // The same track resumes where it stopped; a different track is set, played from 0 up
            // to bgmDuration, and remembered.
            if (lastBgmPath != null && bgmPath.equals(lastBgmPath)) {
                ugcRecord.resumeBGM();
            } else {
                ugcRecord.setBGM(bgmPath);
                ugcRecord.playBGMFromTime(0, bgmDuration);
                lastBgmPath = bgmPath;
            }
        }
        // The delete button is hidden while recording because deleteLastPart refuses to act then.
        composeRecordBtn.startRecord();
        deleteLastPartButton.setVisibility(View.GONE);
        isPaused = false;
        // 获取音频焦点
        requestAudioFocus();
    }

    /**
     * 暂停录制
     *
     * <p>暂停背景音乐和录制，显示删除按钮，放弃音频焦点
     */
    private void pauseRecording() {
        // The flag and the delete button change before the recorder calls, so the UI shows paused
        // even when the recorder is null.
        composeRecordBtn.pauseRecord();
        isPaused = true;
        deleteLastPartButton.setVisibility(View.VISIBLE);
        if (ugcRecord != null) {
            ugcRecord.pauseBGM();
            ugcRecord.pauseRecord();
        }
        // 失去音频焦点:
        abandonAudioFocus();
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // Stops the music and the recording, then clears both flags so the next compose click
        // starts a new recording.
        if (ugcRecord != null) {
            ugcRecord.stopBGM();
            ugcRecord.stopRecord();
        }
        isRecording = false;
        isPaused = false;
        // 失去音频焦点:
        abandonAudioFocus();
    }

    /**
     * 开始录制
     *
     * <p>锁定当前屏幕方向后开始录制
     */
    private void startRecording() {
        // Locks the activity to its current orientation: landscape at ROTATION_270 locks reverse
        // landscape, ROTATION_90 locks landscape, landscape at 0 or 180 stays unlocked, and any
        // other configuration locks portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_270:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_0:
                    break;
                case Surface.ROTATION_180:
                    break;
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 开始录制
        if (ugcRecord == null) {
            // Fetched again when releaseRecorder has cleared it.
            ugcRecord = TXUGCRecord.getInstance(getApplicationContext());
        }

        // The first path is passed as the first startRecord argument and the second as the third,
        // with the parts directory between them.
        String[] recordPaths = MediaFileUtils.createRecordFilePaths();
        String partsDir = MediaFileUtils.getRecordPartsDir();
        int result = ugcRecord.startRecord(recordPaths[0], partsDir, recordPaths[1]);

        // On any non-zero code nothing else changes: the flags stay false and no music starts.
        if (result != 0) {
            if (result == -4) {
                Toast.makeText(getApplicationContext(), "别着急，画面还没出来", Toast.LENGTH_SHORT).show();
            } else if (result == -1) {
                Toast.makeText(getApplicationContext(), "还有录制的任务没有结束", Toast.LENGTH_SHORT).show();
            } else if (result == -2) {
                Toast.makeText(getApplicationContext(), "传入的视频路径为空", Toast.LENGTH_SHORT).show();
            } else if (result == -3) {
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            } else if (result == -5) {
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Confirm starts disabled; doDeleteLastPart enables it again once the recorded length
        // reaches the minimum.
        composeRecordBtn.startRecord();
        videoActionLayout.setVisibility(View.VISIBLE);
        deleteLastPartButton.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        if (!TextUtils.isEmpty(bgmPath)) {
            // setBGM's return becomes the play end time and is kept for resumeRecording.
            bgmDuration = ugcRecord.setBGM(bgmPath);
            ugcRecord.playBGMFromTime(0, bgmDuration);
            lastBgmPath = bgmPath;
            MediaLog.info(TAG, "music duration = " + ugcRecord.getMusicDuration(bgmPath));
        }
        // The flags are set only after startRecord has succeeded.
        isRecording = true;
        isPaused = false;
        // 获取音频焦点
        requestAudioFocus();
    }

    /** 释放UGCRecord */
    private void releaseRecorder() {
        // Order matters: stopPreview needs the recorder, so it runs before the recorder is
        // released and nulled, and all recorded parts are deleted before release.
        if (recordProgressView != null) {
            recordProgressView.stopBlink();
        }
        stopPreview();
        if (ugcRecord != null) {
            ugcRecord.stopBGM();
            ugcRecord.getPartsManager().deleteAllParts();
            ugcRecord.release();
            ugcRecord = null;
        }
        // 失去音频焦点:
        abandonAudioFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3004 returning -1 (Activity.RESULT_OK) with data carries video and cover paths,
        // which are forwarded with video mode true.
        if (requestCode == 3004
                && resultCode == -1
                && data != null) {
            // Set before finish, so the onPause that follows skips pausing and stopping the
            // preview.
            resultReturned = true;
            Intent resultIntent = new Intent();
            resultIntent.putExtra("key_video_output_path", data.getStringExtra("key_video_output_path"));
            resultIntent.putExtra("key_cover_output_path", data.getStringExtra("key_cover_output_path"));
            resultIntent.putExtra("key_output_video_mode", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * 获取音频焦点
     *
     * <p>录制时获取音频焦点，暂停和停止时放弃
     */
    private void requestAudioFocus() {
        // The manager and the listener are created once and reused, so abandonAudioFocus releases
        // the same listener that was registered.
        if (audioManager == null) {
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener =
                    new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            try {
                                MediaLog.info(TAG, "requestAudioFocus, onAudioFocusChange focusChange = " + focusChange);
                                // Any change other than AUDIOFOCUS_GAIN, including transient and
                                // duck losses, pauses the recording.
                                switch (focusChange) {
                                    case AudioManager.AUDIOFOCUS_LOSS:
                                        pauseRecording();
                                        break;
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                        pauseRecording();
                                        break;
                                    case AudioManager.AUDIOFOCUS_GAIN:
                                        break;
                                    default:
                                        pauseRecording();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
        }
        // Request audio focus for playback
        try {
            // Exceptions from the request are printed and ignored, so recording goes on without
            // focus.
            audioManager.requestAudioFocus(
                    audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            // Before the first requestAudioFocus both are null, so pause, stop and release calls
            // made earlier do nothing here.
            if (audioManager != null && audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 请求权限，授权后开始预览 */
    private void requestPermissions() {
        String[] permissions = {};
        // The preview starts only when the callback reports true; a refusal leaves the camera off.
        PermissionHelper.requestPermissions(this, permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionRequest(boolean b, String permission) {
                super.onPermissionRequest(b, permission);
            }

            @Override
            public void onPermissionRequest(boolean result, @NonNull String[] permissions, int[] grantResults) {
                super.onPermissionRequest(result, permissions, grantResults);
                if (result) {
                    startPreview();
                }
            }
        });
    }

    // -----------------------------------------------------------
    // ScaleGestureDetector.OnScaleGestureListener

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Stores the starting factor so the first onScale step is measured from it.
        lastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        // A maximum zoom of 0 means the camera has no zoom, so the gesture is ignored.
        int maxCameraZoom = ugcRecord.getMaxZoom();
        if (maxCameraZoom == 0) {
            MediaLog.info(TAG, "camera not support zoom");
            return false;
        }

        // Because onScale returns false, the detector keeps accumulating its factor from the last
        // handled event, so subtracting the previous factor gives the step. Example: previous 1.0
        // and current 1.2 move zoomLevel from 0.5 to 0.7; with maximum zoom 10 the camera zoom is
        // round(7.0) = 7.
        float scale = detector.getScaleFactor() - lastScaleFactor;

        zoomLevel += scale;
        lastScaleFactor = detector.getScaleFactor();
        if (zoomLevel < 0.0f) {
            zoomLevel = 0.0f;
        }
        if (zoomLevel > 1.0f) {
            zoomLevel = 1.0f;
        }

        int zoom = Math.round(zoomLevel * maxCameraZoom);

        ugcRecord.setZoom(zoom);
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }


    // GestureDetector.OnGestureListener

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Tap focus applies only when the intent turned touch focus on.
        if (ugcRecord != null && recordConfig.selected) {
            ugcRecord.setFocusPosition(event.getX(), event.getY());
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        return false;
    }

    // View.OnTouchListener

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Two or more pointers go to the scale detector and a single pointer to the tap detector;
        // the touch is always consumed.
        if (v.getId() == R.id.layout_mask) {
            if (event.getPointerCount() >= 2) {
                scalGestureDetector.onTouchEvent(event);
            } else if (event.getPointerCount() == 1) {
                gestureDetector.onTouchEvent(event);
            }
        }

        return true;
    }

    /**
     * Starts NBS tracing before the base onCreate and marks the end of creation after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the NBS agent before the base onStart, pairing with the
        // activityStopped call in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
