/*
 * Loads a video into the Tencent UGC TXVideoEditer, lets the user trim it with a thumbnail
 * timeline and range slider, preview it and pick a static filter, then generates the trimmed file
 * and opens the publish screen. The video duration comes either from the intent or from a
 * background VideoInfoLoader thread that posts back through ActivityHandler. Once the duration is
 * known, the timeline is built and thumbnails are requested. Playback is driven by the int field
 * playState, and each play method checks it before calling the editor. The cut range lives in the
 * EditerManager singleton, which is reset when the screen opens and again when it is destroyed.
 * Generation runs under PLAY_STATE_GENERATE with a progress dialog, and is cancelled on pause, on
 * a phone call, or from the dialog.
 */
package cn.prilafen.android.media.tencent.editor;

import android.app.Service;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.toast.ToastHelper;
import cn.prilafen.android.lib.base.helper.ActivityHelper;
import cn.prilafen.android.media.base.util.MediaFileUtils;
import cn.prilafen.android.media.tencent.R;
import cn.prilafen.android.media.tencent.editor.fragment.BFStaticFilterFragment;
import cn.prilafen.android.media.tencent.editor.fragment.VideoWorkProgressFragment;
import cn.prilafen.android.media.tencent.editor.view.BFEditToolsView;
import cn.prilafen.android.media.tencent.editor.view.videotimeline.RangeSliderViewContainer;
import cn.prilafen.android.media.tencent.editor.view.videotimeline.VideoProgressView;
import cn.prilafen.android.media.tencent.editor.view.videotimeline.VideoTimelineController;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Besides click and tool callbacks, this class is the editor's generate listener, so the SDK
 * reports generation progress and the result straight to onGenerateProgress and
 * onGenerateComplete.
 */
@NBSInstrumented
public class BFVideoEditerActivity extends CommonBaseActivity implements View.OnClickListener,
        EditerManager.EditerStateListener,
        BFEditToolsView.ToolsItemClickListener, TXVideoEditer.TXVideoGenerateListener {
    private final static String TAG = "BFVideoEditerActivity";

    /**
     * Play states are plain ints. The play methods below, initData, onVideoDurationLoaded and the
     * generation methods change them. UNKNOWN means the duration is still being read in the
     * background, and no branch of onPlayClicked acts on it.
     */
    private static final int PLAY_STATE_STOPPED = 0;
    private static final int PLAY_STATE_PLAYING = 1;
    private static final int PLAY_STATE_RESUME = 2;
    private static final int PLAY_STATE_PAUSE = 3;
    private static final int PLAY_STATE_STOP = 4;
    private static final int PLAY_STATE_PREVIEW = 6;
    private static final int PLAY_STATE_GENERATE = 8;
    private static final int PLAY_STATE_UNKNOWN = 10;

    private FrameLayout videoFrame;
    private ImageView playButton;
    private TextView doneText;
    private TextView durationText;
    private VideoProgressView progressView;

    private BFEditToolsView toolsView;
    private ViewGroup cutLayout;
    private VideoTimelineController timelineController;
    private RangeSliderViewContainer rangeSlider;

    private TXVideoEditer videoEditer;
    private EditerManager editerManager;

    private View backLayout;
    private String videoPath;
    private int recordBitrate;
    private int recordType;
    /**
     * -1 means the intent gave no resolution; startGenerate maps it to the same generate argument
     * as value 2.
     */
    private int resolution = -1;

    /**
     * Starts as STOPPED (0), so a duration passed in the intent does not trigger auto-play from
     * onVideoDurationLoaded.
     */
    private int playState = 0;

    private PhoneCallListener phoneListener;
    public boolean isSeeking;

    private String outputPath;
    private String coverPath;
    /**
     * Time last shown by previewAtTime; onPlayClicked uses it as the start or end of playback
     * while in PREVIEW.
     */
    private long previewTime;
    private Fragment filterFragment;
    private ActivityHandler activityHandler;

    private long videoDuration;
    private int maxDuration;
    private int minDuration;
    /**
     * Recomputed from the duration in initVideoProgressLayout; thumbnailListener drops any index
     * at or above it.
     */
    private int thumbnailCount = 9;

    /**
     * Set once the last expected thumbnail arrives; the progress dialog's cancel button
     * re-requests thumbnails only while this is false.
     */
    private boolean isVideoReady = false;

    private VideoWorkProgressFragment progressFragment;

    /**
     * Created in getIntentData with the default constructor, so it handles messages on that
     * thread's looper. The weak reference drops results once the activity is gone. Message what 1
     * carries the duration as a Long; what 2 means the file info could not be read.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<BFVideoEditerActivity> activityRef;

        ActivityHandler(BFVideoEditerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BFVideoEditerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    long duration = ((Long) msg.obj).longValue();
                    activity.onVideoDurationLoaded(true, duration);
                    break;
                case 2:
                    activity.onVideoDurationLoaded(false, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on a plain Thread because getVideoFileInfo blocks on the file. It keeps only a weak
     * reference to the handler, so it does not hold the activity.
     */
    private static class VideoInfoLoader implements Runnable {
        private WeakReference<ActivityHandler> activityRef;
        private String videoPath;

        VideoInfoLoader(ActivityHandler activityHandler,String videoPath){
            this.activityRef = new WeakReference<>(activityHandler);
            this.videoPath = videoPath;
        }

        @Override
        public void run() {
            TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
            // Checked after the blocking read, since the handler may have been collected while the
            // file was being read.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ActivityHandler activityHandler = activityRef.get();
            if (videoInfo == null) {
                Message.obtain(activityHandler, 2)
                        .sendToTarget();
            } else {
                Message.obtain(activityHandler, 1,
                        Long.valueOf(videoInfo.duration)).sendToTarget();
            }
        }
    }

    /**
     * Both mid-drag and end-of-drag show a single frame. previewAtTime pauses any playback and
     * switches the state to PREVIEW.
     */
    private VideoTimelineController.TimelineSeekListener seekListener
            = new VideoTimelineController.TimelineSeekListener() {
        @Override
        public void onSeek(long currentTimeMs) {
            TXCLog.i(TAG, "onVideoProgressSeek, currentTimeMs = " + currentTimeMs);
            previewAtTime(currentTimeMs);
        }

        @Override
        public void onSeekFinish(long currentTimeMs) {
            TXCLog.i(TAG, "onVideoProgressSeekFinish, currentTimeMs = " + currentTimeMs);
            previewAtTime(currentTimeMs);
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_editer;
    }

    @Override
    protected String getTracePageId() {
        return "";
    }

    /**
     * Also sets up the shared editor: the manager is reset and this screen is registered as a
     * listener before the new editor is created and attached. A path the editor rejects closes the
     * screen before the duration limits are read.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() == null) {
            return;
        }
        resolution = getIntent().getIntExtra("resolution", -1);
        recordBitrate = getIntent().getIntExtra("record_config_bite_rate", 0);
        recordType = getIntent().getIntExtra("type", 4);
        videoPath = getIntent().getStringExtra("editor_vieo_path");

        activityHandler = new ActivityHandler(this);
        editerManager = EditerManager.getInstance();
        editerManager.reset();
        editerManager.addStateListener(this);

        // setup TXVideoEditer
        videoEditer = new TXVideoEditer(this);
        editerManager.setVideoEditer(videoEditer);
        // Any non-zero return finishes the activity. Only two codes get an explanatory long toast;
        // other failures close silently.
        int previewSuccess = videoEditer.setVideoPath(videoPath);
        if (previewSuccess != 0) {
            if (previewSuccess == -100003) {
                Toast.makeText(this, "视频预处理失败,不支持的视频格式!", Toast.LENGTH_LONG).show();
            } else if (previewSuccess == -1004) {
                Toast.makeText(this, "视频预处理失败，暂不支持非单双声道的视频格式", Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }
        // Limits are in milliseconds, defaulting to 3000 and 45000. A duration of 0 makes initData
        // load it in the background.
        minDuration = getIntent().getIntExtra("editor_video_min_duration", 3000);
        maxDuration = getIntent().getIntExtra("editor_video_max_duration", 45000);
        videoDuration = getIntent().getLongExtra("editor_video_duration", 0L);
    }

    @Override
    protected void initInitialData() {
        super.initInitialData();

        // Rescales the display metrics so that one dp equals width/375 pixels. For example, 1080
        // px wide gives density 2.88 and densityDpi (int)(160 × 2.88) = 460. Later dp conversions
        // through these metrics use this scale.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float targetDensity = dm.widthPixels / 375f;
        dm.density = targetDensity;
        dm.densityDpi = (int) (160 * targetDensity);
        dm.scaledDensity = targetDensity;

    }

    @Override
    protected void initData() {
        super.initData();
        // A known duration builds the timeline at once. Otherwise a background thread reads it and
        // onVideoDurationLoaded runs when the handler gets the result.
        if(videoDuration > 0){
            onVideoDurationLoaded(true, videoDuration);
            // Left STOPPED, so playback starts from onResume's onPlayClicked rather than here.
            playState = PLAY_STATE_STOPPED;
        }else {
            new Thread(new VideoInfoLoader(activityHandler,videoPath)).start();
            // UNKNOWN makes onPlayClicked a no-op until the duration arrives;
            // onVideoDurationLoaded then sees UNKNOWN and starts playback itself.
            playState = PLAY_STATE_UNKNOWN;
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        registerPhoneListener();
        findViews();
        initPlayerLayout();
    }

    /**
     * The null check prevents a second registration. Registration uses the application context,
     * and onDestroy unregisters with LISTEN_NONE.
     */
    private void registerPhoneListener() {
        if (phoneListener != null) {
            return;
        }
        phoneListener = new PhoneCallListener(this);
        TelephonyManager telephonyManager =
                (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void findViews() {
        Log.d(TAG, "initViews");
        cutLayout = (ViewGroup) findViewById(R.id.layout_video_cut);
        durationText = (TextView) findViewById(R.id.tv_cut_video_duration);
        progressView = (VideoProgressView) findViewById(R.id.editer_video_progress_view);
        findViewById(R.id.tv_cut_video_done).setOnClickListener(this);

        toolsView = (BFEditToolsView) findViewById(R.id.editer_tools_view);
        backLayout = findViewById(R.id.editer_back_ll);
        doneText = (TextView) findViewById(R.id.editer_tv_done);
        videoFrame = (FrameLayout) findViewById(R.id.editer_fl_video);
        playButton = (ImageView) findViewById(R.id.editer_ib_play);

        toolsView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        doneText.setOnClickListener(this);
        findViewById(R.id.editer_layout_player).setOnClickListener(this);

        // The cut layout stays hidden until initVideoProgressLayout has a duration; the tools view
        // and done text are hidden here.
        cutLayout.setVisibility(View.GONE);
        toolsView.setVisibility(View.GONE);
        doneText.setVisibility(View.GONE);

        EventTracker.bindEvent(findViewById(R.id.tv_cut_video_done), "");
    }

    private long getCutStartTime() {
        return editerManager.getCutStart();
    }

    private long getCutEndTime() {
        return editerManager.getCutEnd();
    }

    /**
     * Builds the trim UI from videoDuration, so it must run only after the duration is known. It
     * links the progress view, timeline controller and range slider, then sets the initial cut
     * range.
     */
    private void initVideoProgressLayout() {
        Log.d(TAG, "initVideoProgressLayout");

        cutLayout.setVisibility(View.VISIBLE);
        cutLayout.setClickable(true);

        // Bitmaps already cached in the manager for 0..duration are shown first, while new ones
        // are requested below.
        List<Bitmap> thumbnails = EditerManager.getInstance().getThumbnails(videoDuration);
        progressView.clear();
        if (thumbnails != null || thumbnails.size() > 0) {
            progressView.setThumbnails(thumbnails);
        }

        // One thumbnail per started second, capped at 9. For example, 4500 ms gives 4 + 1 = 5, and
        // 20000 ms gives min(21, 9) = 9.
        thumbnailCount = Math.min((int) (videoDuration / 1000 + 1), 9);
        videoEditer.getThumbnail(thumbnailCount, 100, 100, false, thumbnailListener);

        float singleThumbnailWidth = progressView.getSingleThumbnailWidth();
        // The view width fits exactly thumbnailCount thumbnails plus 12 dp of padding on each
        // side. For example, 5 × 60 px + 0.5 truncates to 300, plus twice the padding.
        float size = thumbnailCount * singleThumbnailWidth + 0.5f;
        int padding = AppUtils.dipToPx(this,12f);
        progressView.getLayoutParams().width = (int) size + padding * 2;

        timelineController = new VideoTimelineController(this, videoDuration);
        timelineController.setProgressView(progressView);
        timelineController.setSeekListener(seekListener);
        timelineController.setPadding((float) padding);
        timelineController.setThumbnailCount(thumbnailCount);

        rangeSlider = new RangeSliderViewContainer(this);
        // The slider spans the whole video, and maxDuration and minDuration bound how wide the
        // selection may be.
        rangeSlider.init(timelineController, 0, videoDuration, maxDuration, minDuration);
        rangeSlider.setDurationChangeListener(
                new RangeSliderViewContainer.DurationChangeListener() {
                    @Override
                    public void onDurationChanged(long cutStart, long cutEnd) {
                        updateCutDuration(cutStart, cutEnd);
                        ActivityHelper.forActivity(mActivity).report("","");
                    }
                });
        timelineController.setRangeSlider(rangeSlider);
        // The initial selection starts at 0 and is capped at maxDuration. For example, a 60000 ms
        // video with a 45000 ms limit starts trimmed to 0..45000.
        updateCutDuration(0, Math.min(maxDuration, videoDuration));
    }

    /**
     * Binds the editor's preview output to videoFrame. Later playback calls render into this view,
     * so it has to run before any of them.
     */
    private void initPlayerLayout() {
        Log.d(TAG, "initPlayerLayout");

        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = videoFrame;
        param.renderMode = 1;
        videoEditer.initWithPreview(param);
    }

    /**
     * Keeps the editor's cut and the manager's range in step. getCutStartTime and getCutEndTime
     * read the manager, so playback and generation follow this range.
     */
    private void updateCutDuration(long start, long end) {
        if (videoEditer != null) {
            videoEditer.setCutFromTime(start, end);
        }
        durationText.setText(String.format("", (end - start) / 1000.0f));
        EditerManager.getInstance().setCutRange(start, end);
    }

    /**
     * Pausing first stops a running playback before the single frame is shown. The PREVIEW state
     * lets the next play click start from previewTime.
     */
    public void previewAtTime(long timeMs) {
        pausePlay();
        isSeeking = false;
        videoEditer.previewAtTime(timeMs);
        previewTime = timeMs;
        playState = PLAY_STATE_PREVIEW;
    }

    /**
     * Starts only from STOPPED, STOP or PREVIEW. Calls in other states, including PAUSE, are
     * ignored; use resumePlay for PAUSE.
     */
    public void playFromTime(long startTime, long endTime) {
        if (playState == PLAY_STATE_STOPPED
                || playState == PLAY_STATE_STOP
                || playState == PLAY_STATE_PREVIEW) {
            videoEditer.startPlayFromTime(startTime, endTime);
            playState = PLAY_STATE_PLAYING;
            isSeeking = false;
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only PAUSE can resume; the state becomes RESUME, which pausePlay and stopPlay treat like
     * PLAYING.
     */
    public void resumePlay() {
        if (playState == PLAY_STATE_PAUSE) {
            videoEditer.resumePlay();
            playState = PLAY_STATE_RESUME;
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only PLAYING or RESUME pause; the visible play button marks the paused state.
     */
    public void pausePlay() {
        if (playState == PLAY_STATE_PLAYING || playState == PLAY_STATE_RESUME) {
            videoEditer.pausePlay();
            playState = PLAY_STATE_PAUSE;
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves STOPPED, STOP, GENERATE and UNKNOWN unchanged, so calling it during generation or
     * before the duration loads does nothing.
     */
    public void stopPlay() {
        if (playState == PLAY_STATE_PLAYING
                || playState == PLAY_STATE_RESUME
                || playState == PLAY_STATE_PREVIEW
                || playState == PLAY_STATE_PAUSE) {
            videoEditer.stopPlay();
            playState = PLAY_STATE_STOP;
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-adds the listener removed in onPause; the manager ignores duplicates.
     * onPlayClicked(false) starts from STOPPED or STOP and resumes from PAUSE, so returning to the
     * screen continues playback.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        TXCLog.i(TAG, "onResume");
        editerManager.addStateListener(this);
        onPlayClicked(false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        // Playback pauses, and a running generation is cancelled because it is not kept across a
        // pause.
        super.onPause();
        pausePlay();
        if (playState == PLAY_STATE_GENERATE) {
            cancelGenerate();
        }
        editerManager.removeStateListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The player area toggles play and pause. The top-bar done text generates directly, while
        // the cut-screen done button validates the cut length first.
        int id = v.getId();
        if (id == R.id.editer_back_ll) {
            finish();
        } else if (id == R.id.editer_tv_done) {
            generateVideo();
        }  else if (id == R.id.editer_layout_player) {
            onPlayClicked(false);
        } else if (id == R.id.tv_cut_video_done) {
            onCutDoneClicked();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 播放/暂停按钮点击回调
     */
    public void onPlayClicked(boolean playImmediately) {
        // In PREVIEW, a frame strictly inside the cut plays on from it. For example, cut
        // 2000–12000 with preview at 5000 plays 5000–12000, while a preview at 15000 plays
        // 2000–12000. playImmediately forces the first path and also keeps PLAYING or RESUME from
        // pausing.
        TXCLog.i(TAG, "editer_ib_play clicked, mCurrentState = " + playState);
        if (playState == PLAY_STATE_STOPPED || playState == PLAY_STATE_STOP) {
            playFromTime(getCutStartTime(), getCutEndTime());
        } else if (playState == PLAY_STATE_PLAYING || playState == PLAY_STATE_RESUME) {
            if (!playImmediately) {
                pausePlay();
            }
        } else if (playState == PLAY_STATE_PAUSE) {
            resumePlay();
        } else if (playState == PLAY_STATE_PREVIEW) {
            if ((previewTime < getCutEndTime() && previewTime > getCutStartTime()) || playImmediately) {
                if (!EditerManager.getInstance().isPlaying()) {
                    playFromTime(previewTime, getCutEndTime());
                } else {
                    playFromTime(getCutStartTime(), previewTime);
                }
            } else {
                playFromTime(getCutStartTime(), getCutEndTime());
            }
        }
    }

    /**
     * Shows the limits in whole seconds by integer division; for example, 45000 ms shows 45 and
     * 3500 ms shows 3.
     */
    private void onCutDoneClicked() {
        if (editerManager.getCutDuration() > maxDuration) {
            ToastHelper.showToast(String.format("视频最大长度不能超过%d秒", maxDuration / 1000));
            return;
        }

        if (editerManager.getCutDuration() < minDuration) {
            ToastHelper.showToast(String.format("视频最小长度不能低于%d秒", minDuration / 1000));
            return;
        }

        generateVideo();
    }

    private void onVideoDurationLoaded(boolean success, long duration) {
        if (success) {
            videoDuration = duration;
            // Auto-play happens only when the duration came from the background loader (state
            // UNKNOWN). The state must be read before it is overwritten with STOPPED.
            boolean startPlay = playState == PLAY_STATE_UNKNOWN;
            playState = PLAY_STATE_STOPPED;
            initVideoProgressLayout();
            if (startPlay) {
                onPlayClicked(false);
            }
        } else {
            ToastHelper.showToast("");
            finish();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    //                      生成视频
    //
    ///////////////////////////////////////////////////////////////////////////////
    private void generateVideo() {
        // Stops playback and cancels any editor work so generation does not run alongside preview.
        // The play button is shown for when the user comes back.
        stopPlay();
        videoEditer.cancel();
        playButton.setVisibility(View.VISIBLE);
        startGenerate();
    }

    /**
     * Switches to GENERATE and disables the done text so a second tap cannot start another run. It
     * then shows the progress dialog and starts the editor writing the trimmed video, with the
     * cover image saved separately.
     */
    private void startGenerate() {
        playState = PLAY_STATE_GENERATE;
        doneText.setEnabled(false);
        doneText.setClickable(false);

        String[] files = MediaFileUtils.createEditFilePaths();

        // 生成视频相关路径
        outputPath = files[0];
        // 生成视频首帧图片相关路径
        coverPath = files[1];

        // The dialog is created once and reused for later runs.
        if (progressFragment == null) {
            initProgressFragment();
        }

        progressFragment.setProgress(0);
        // Not cancelable, so the only way out during generation is its cancel button, which goes
        // through cancelGenerate.
        progressFragment.setCancelable(false);
        progressFragment.show(getSupportFragmentManager(), "progress_dialog");

        // The cut is taken from the manager again just before generating, so it matches the
        // slider's last change.
        videoEditer.setCutFromTime(getCutStartTime(), getCutEndTime());
        videoEditer.setVideoGenerateListener(this);
        // A bitrate of 0 (the intent default) leaves the editor's own bitrate setting.
        if (recordBitrate != 0) {
            videoEditer.setVideoBitrate(recordBitrate);
        }

        // Resolution -1 and 2 both pass 3, 0 passes 0, and 1 passes 2. Any other value starts no
        // generation.
        if (resolution == -1) {
            videoEditer.generateVideo(3, outputPath);
        } else if (resolution == 0) {
            videoEditer.generateVideo(0, outputPath);
        } else if (resolution == 1) {
            videoEditer.generateVideo(2, outputPath);
        } else if (resolution == 2) {
            videoEditer.generateVideo(3, outputPath);
        }
        // The cover frame is taken from the source video at the cut start, matching the first
        // frame of the output.
        MediaFileUtils.saveVideoFrame(videoPath, coverPath, getCutStartTime());
    }

    /**
     * The dialog is reset and dismissed in every case. The button, toast, state and editor cancel
     * change only if a generation was running, so repeated calls show the toast once.
     */
    private void cancelGenerate() {
        if (progressFragment != null) {
            progressFragment.setProgress(0);
            progressFragment.dismiss();
        }

        if (playState == PLAY_STATE_GENERATE) {
            doneText.setEnabled(true);
            doneText.setClickable(true);
            Toast.makeText(this, "取消视频生成", Toast.LENGTH_SHORT).show();
            playState = PLAY_STATE_STOPPED;
            if (videoEditer != null) {
                videoEditer.cancel();
            }
        }
    }

    /**
     * 视频生成进度对话框
     */
    private void initProgressFragment() {
        // The guard ensures the cancel listener is attached only once. The progress is reset on
        // every call.
        if (progressFragment == null) {
            progressFragment = new VideoWorkProgressFragment();
            progressFragment.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    cancelGenerate();
                    // If not all thumbnails had arrived, generation may have interrupted them, so
                    // the timeline returns to 0 and they are requested again.
                    if (!isVideoReady) {
                        timelineController.seekTo(0);
                        resetThumbnails();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        progressFragment.setProgress(0);
    }

    /**
     * Recycles the cached bitmaps in the manager, then asks the editor for the same number of
     * thumbnails again through thumbnailListener.
     */
    private void resetThumbnails() {
        progressView.reset();
        EditerManager.getInstance().releaseThumbnails();

        timelineController.setThumbnailCount(thumbnailCount);
        videoEditer.getThumbnail(thumbnailCount, 100, 100, false, thumbnailListener);
    }

    @Override
    public void showFilterFragment() {
        // The filter fragment is created once; each selected bitmap is applied to the editor
        // immediately.
        if (filterFragment == null) {
            filterFragment = new BFStaticFilterFragment();
            ((BFStaticFilterFragment) filterFragment).setFilterSelectListener(new BFStaticFilterFragment.FilterSelectListener() {
                @Override
                public void onFilterSelected(Bitmap bmp) {
                    videoEditer.setFilter(bmp);
                }
            });
        }
        addOrShowFragment(filterFragment, "static_filter_fragment");
    }

    /**
     * The fragment is added without a container id, or shown again if it is already added.
     */
    private void addOrShowFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    public void onMusicClicked() {
    }

    @Override
    public void onTextClicked() {
    }

    @Override
    public void onEffectClicked() {
    }

    /**
     * Static, and holds the activity only weakly, so the telephony registration does not keep a
     * finished activity alive.
     */
    static class PhoneCallListener extends PhoneStateListener {
        WeakReference<BFVideoEditerActivity> activityRef;

        public PhoneCallListener(BFVideoEditerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            BFVideoEditerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // A ringing or answered call cancels generation first, because cancelGenerate
                    // acts only in GENERATE. stopPlay then handles any playing, paused or preview
                    // state.
                    if (activity.playState == PLAY_STATE_GENERATE) {
                        activity.cancelGenerate();
                    }
                    activity.stopPlay();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives thumbnails requested by initVideoProgressLayout and resetThumbnails. Null bitmaps
     * are ignored.
     */
    private TXVideoEditer.TXThumbnailListener thumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timestamp, final Bitmap bmp) {
            if (bmp != null) {
                Log.d(TAG, "===onThumbnail: index = " + index + " timestamp = " + timestamp);

                // Indices beyond the current thumbnailCount are ignored, so they cannot be written
                // past the slots the progress view was sized for.
                if (index >= thumbnailCount) {
                    return;
                }

                progressView.setThumbnail(index, bmp);
                // Readiness depends on the last index arriving, not on a count of received
                // bitmaps.
                if (index == thumbnailCount -1) {
                    isVideoReady = true;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the call listener, then detaches the dialog's cancel listener so it cannot
        // act on a destroyed screen.
        if (phoneListener != null) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }

        if (progressFragment != null) {
            progressFragment.setCancelListener(null);
        }

        if (videoEditer != null) {
            // stopPlay uses videoEditer, so it must run before the field is cleared. Listeners are
            // detached before cancel and release so no callbacks arrive afterward.
            stopPlay();
            videoEditer.setThumbnailListener(null);
            videoEditer.setVideoProcessListener(null);
            videoEditer.cancel();
            videoEditer.release();
            videoEditer = null;
        }
        // releaseThumbnails recycles the cached bitmaps before reset, which only clears the list.
        editerManager.removeStateListener(this);
        editerManager.releaseThumbnails();
        // 清理EditerManager数据
        editerManager.reset();
    }

    @Override
    public void onGenerateProgress(float progress) {
        // The progress fraction is scaled to a whole percent; for example, 0.375 becomes 37.
        progressFragment.setProgress((int) (progress * 100));
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        doneText.setEnabled(true);
        doneText.setClickable(true);

        // 视频生成完毕
        progressFragment.setProgress(100);
        playState = PLAY_STATE_STOPPED;
        if (result.retCode == 0) {
            BFVideoPublishActivity.open(this, outputPath, coverPath, videoDuration, recordType);
        } else {
            progressFragment.dismiss();
            ToastHelper.showToast("视频生成失败,原因：" + result.descMsg);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    //                      Activity生命周期
    //
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS tracing calls bracket the superclass lifecycle call; onKeyDown, onRestart,
        // onStart and onStop below follow the same pattern.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
