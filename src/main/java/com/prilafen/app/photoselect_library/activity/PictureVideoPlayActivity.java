/*
 * Plays one local video whose path arrives in the "select_image_paths" extra, with a system
 * MediaController, a replay button and an optional delete control. Playback starts in onStart.
 * onPause records the position and stops, and onResume reloads the path and seeks back, with
 * resumePosition -1 meaning there is nothing to restore. Delete removes the file and finishes with
 * RESULT_OK; back finishes with RESULT_CANCELED. The view stays black until the player reports its
 * first rendered frame.
 */
package com.prilafen.app.photoselect_library.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.util.FileUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 视频预览播放
 */
@NBSInstrumented
public class PictureVideoPlayActivity extends CommonBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    private String videoPath = "";
    private MediaController mediaController;
    private VideoView videoView;
    private ImageView backView, playButton;
    /**
     * -1 means no saved position; onPause sets it and onResume uses it and resets it.
     */
    private int resumePosition = -1;
    /**
     * False by default, which hides the delete control.
     */
    private boolean showDeleteAction = false;

    @Override
    protected int getContentLayout() {
        return R.layout.picture_activity_video_play;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        videoPath = getIntent().getStringExtra("select_image_paths");
        showDeleteAction = getIntent().getBooleanExtra("KEY_SHOW_DELETE_ACTION", false);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        backView = (ImageView) findViewById(R.id.picture_left_back);
        videoView = (VideoView) findViewById(R.id.video_view);
        // Black covers the view until the first frame; the info listener set in onPrepared clears
        // it.
        videoView.setBackgroundColor(Color.BLACK);
        playButton = (ImageView) findViewById(R.id.iv_play);
        mediaController = new MediaController(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setMediaController(mediaController);
        backView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        //是否显示删除按钮
        ImageView deleteButton = (ImageView) findViewById(R.id.picture_delete_iv);
        deleteButton.setOnClickListener(this);
        deleteButton.setVisibility(showDeleteAction ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        // Each start reloads the path and plays; on first launch resumePosition is -1, so onResume
        // adds nothing.
        videoView.setVideoPath(videoPath);
        videoView.start();
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.prilafen.app.photoselect_library.activity.PictureVideoPlayActivity");
    }

    @Override
    public void onPause() {
        // The position is read before stopPlayback, while the player still holds it.
        resumePosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaController = null;
        videoView = null;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Only after a pause: paused at 12000 ms, the video reloads, starts, seeks to 12000, and
        // the marker goes back to -1.
        if (resumePosition >= 0) {
            videoView.setVideoPath(videoPath);
            videoView.start();
            videoView.seekTo(resumePosition);
            resumePosition = -1;
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.prilafen.app.photoselect_library.activity.PictureVideoPlayActivity");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the replay button when playback ends; tapping it restarts playback and hides the
        // button again.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {//返回或者播放或者删除
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.iv_play) {//开始
            videoView.start();
            playButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.picture_delete_iv) {
            // Playback stops before the file at videoPath is deleted, and RESULT_OK tells the
            // caller the video was removed.
            videoView.stopPlayback();
            FileUtil.deleteFileByPath(videoPath);
            setResult(Activity.RESULT_OK);
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so every system-service lookup through this activity passes here;
        // only the "audio" service is sent to the application context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if ("audio".equals(name)) {
                    // Return the application's AudioManager instead of calling super
                    return getApplicationContext().getSystemService(name);
                } else {
                    return super.getSystemService(name);
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false means the error is not handled here, so MediaPlayer goes on to call
        // onCompletion, which shows the replay button.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A fresh info listener is set each time the player is prepared.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {//加载出第一帧
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == 3) {//VIDEO_RENDERING_START->开始播放
                    videoView.setBackgroundColor(0x00000000);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base-class setup falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
