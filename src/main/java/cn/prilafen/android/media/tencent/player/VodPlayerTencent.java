package cn.prilafen.android.media.tencent.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.prilafen.android.media.base.control.PlayerCallback;
import cn.prilafen.android.media.base.control.PlayerControl;
import cn.prilafen.android.media.base.control.PlayerListener;

/**
 * A video player on the video SDK's on-demand player: shown in a video view put into the given
 * container; getIndex(url) plays the source.
 */
public class VodPlayerTencent implements PlayerControl {

    private final TXVodPlayer player;

    private final TXCloudVideoView videoView;

    private PlayerListener listener;

    private boolean playing;

    public VodPlayerTencent(Context context) {
        player = new TXVodPlayer(context);
        videoView = new TXCloudVideoView(context);
        player.setPlayerView(videoView);
    }

    /** Plays the source; 0 when it started. */
    @Override
    public int getIndex(String source) {
        int result = player.startPlay(source);
        if (!playing) {
            player.pause();
        }
        return result;
    }

    @Override
    public void setSpeed(float speed) {
        player.setRate(speed);
    }

    @Override
    public void seekTo(int position) {
        player.seek(position);
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        container.removeAllViews();
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCallback(PlayerCallback options) {
        TXVodPlayConfig config = new TXVodPlayConfig();
        if (options.getCachePath() != null) {
            config.setCacheFolderPath(options.getCachePath());
            config.setMaxCacheItems(options.getCacheSize());
        }
        config.setMaxBufferSize(options.getBufferSize());
        player.setConfig(config);
        player.setStartTime(options.getStartPosition());
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Looping is not offered: false. */
    @Override
    public boolean applyFlag(boolean flag) {
        return false;
    }

    @Override
    public void setOffset(int offset) {
        player.seek(offset);
    }

    @Override
    public void setMuted(boolean mute) {
        player.setMute(mute);
    }

    @Override
    public void setPlaying(boolean play) {
        playing = play;
        if (play) {
            player.resume();
        } else {
            player.pause();
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        videoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
