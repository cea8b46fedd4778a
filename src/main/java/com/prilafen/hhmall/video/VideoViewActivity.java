/*
 * Full-screen video player that takes the video address from the "url" intent extra. It plays the
 * video in a VideoView with a MediaController, starts playback once the media is prepared and
 * restarts it each time it completes, so the video loops. A missing or empty address shows a
 * toast, and the view is then left unset. The lifecycle and key overrides wrap each super call
 * with NBS tracing hooks.
 */
package com.prilafen.hhmall.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class VideoViewActivity extends BaseActivity {

    public String url; // 视频的地址

    private VideoView videoView; // 播放视频的控件

    @Override
    protected void initContentView() {

        super.initContentView();

        url = getIntent().getStringExtra( "url" ); // 视频的地址
        if (!TextUtils.isEmpty( url)) {
            // Only this branch assigns videoView, so with no address the field stays null.
            setupVideoView();
        } else {
            Toast.makeText( this, "视频地址不存在", Toast.LENGTH_SHORT ).show();
        }

    }

    private void setupVideoView() {
        // The layout returned by getContentLayout must contain R.id.videoview, or the cast result
        // is null and the next line fails.
        videoView = (VideoView) findViewById( R.id.videoview ); //加载控件
        videoView.setVideoPath( url ); // 设置视频地址
        videoView.setMediaController( new MediaController( this ) ); // 播放控制条
        videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener() { // 视频准备播放的监听器
            @Override
            public void onPrepared(MediaPlayer mp) {
                // setVideoPath prepares the media asynchronously, so playback is started from the
                // prepared callback rather than directly after setting the path.
                videoView.start(); // 播放视频
            }
        } );
        videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starting again at completion replays from the beginning with no end, until the
                // activity is left.
                videoView.start(); // 播放结束后重新播放
            }
        } );
    }

    @Override
    protected int getContentLayout() {
        // Supplies the layout that setupVideoView searches for the video view.
        return R.layout.activity_video_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and is closed after it, so the whole creation falls
        // inside the traced span.
        NBSTraceEngine.startTracing( getClass().getName() );
        super.onCreate( savedInstanceState );
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded and then handled by the superclass as usual, with its result
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction( keyCode, getClass().getName() );
        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns( getClass().getName() );
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Begin and end hooks bracket super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns( getClass().getName() );
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The app-state monitor is told of the start before super.onStart, and the end hook runs
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted( getClass().getName() );
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, with no matching end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped( getClass().getName() );
        super.onStop();
    }

}
