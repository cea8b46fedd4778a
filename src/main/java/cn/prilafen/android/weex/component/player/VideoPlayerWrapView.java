/*
 * Shows a cover image and, when it is tapped, asks the shared PlayerManager to play videoUrl here.
 * The manager moves its single player view into this view's container through attachView and stops
 * the previous host. Player events go to the StateListener; a "finish" without looping also
 * reports "stop" and resets, bringing back the cover. videoUrl and controllerParams must be set
 * before play.
 */
package cn.prilafen.android.weex.component.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.prilafen.android.weex.R;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 视频播放器控制类
 */

@NBSInstrumented
public class VideoPlayerWrapView extends RelativeLayout implements View.OnClickListener, PlayerCallback {
    // 视频数据容器
    private ViewGroup container;
    // 封面
    private ImageView cover;
    // 进度条
    private ProgressBar progressView;
    // 封面地址
    private String coverUrl;
    // 视频地址
    private String videoUrl;
    // 控制参数
    private ControllerParams controllerParams;
    // 进度条是否显示
    private boolean progressVisible = false;
    // Listener
    private StateListener stateListener;

    public VideoPlayerWrapView(Context context) {
        super(context);
        initViews();
    }

    public VideoPlayerWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayerWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.weex_view_video_play_wrap, this);
        container = (ViewGroup) findViewById(R.id.video_container);
        cover = (ImageView) findViewById(R.id.cover);
        cover.setOnClickListener(this);
        progressView = (ProgressBar) findViewById(R.id.video_progress_view);
        progressView.setMax(100);
        // progressVisible starts false, so the bar begins hidden.
        progressView.setVisibility(progressVisible ? VISIBLE : GONE);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        loadCover();
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setControllerParams(ControllerParams controllerParams) {
        this.controllerParams = controllerParams;
    }

    private void loadCover() {
        // The cover is shown again for the new URL and emptied first, so the old image does not
        // show while Glide loads.
        if (cover.getVisibility() != VISIBLE) {
            cover.setVisibility(VISIBLE);
        }
        cover.setImageDrawable(null);
        // Glide with a View scopes the request to the lifecycle of the screen holding it.
        Glide.with(this).load(coverUrl).into(cover);
    }

    @Override
    public void onPlayerEvent(String event) {
        // 向外部反馈状态
        notifyState(event);
        switch (event) {
            case "prepared":
                break;
            case "play":
                break;
            case "resume":
                break;
            case "pause":
                break;
            case "stop":
                break;
            case "finish":
                // 非循环播放时，发送stop事件并复位
                if (!controllerParams.loop) {
                    notifyState("stop");
                    onReset();
                }
                break;
        }
    }

    @Override
    public void attachView(View view) {
        // A null view is ignored; a view already in container stays, and one held elsewhere is
        // moved here.
        if (view != null) {
            ViewParent par = view.getParent();
            if (par != null) {
                ViewGroup group = (ViewGroup) par;
                if (group != container) {
                    group.removeView(view);
                    container.addView(view);
                }
            } else {
                container.addView(view);
            }
        }
    }

    @Override
    public void onReset() {
        // The cover is shown again over the player; the bar is reset and hidden only when shown.
        cover.setVisibility(VISIBLE);
        if (progressVisible) {
            progressView.setProgress(0);
            progressView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click for the instrumentation agent.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.cover) {
            play();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void play() {
        // An empty or null URL does nothing; controllerParams goes to PlayerManager, which reads
        // its fields.
        if (!TextUtils.isEmpty(videoUrl)) {
            PlayerManager.getInstance(getContext()).play(this, videoUrl, controllerParams);
        }
    }

    private void notifyState(String state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Fields default to false and null; a scaleType of "contain" selects code 1, anything else 0.
     */
    public static class ControllerParams {
        // 自动循环播放
        public boolean loop;
        public boolean mute;
        // 填充模式
        public String scaleType;
    }

    public interface StateListener {
        void onStateChanged(String event);
    }
}
