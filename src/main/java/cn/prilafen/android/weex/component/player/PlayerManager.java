/*
 * Process-wide singleton that owns one PlayerContainer shared by every PlayerCallback. play hands
 * the container's view to the new callback after sending the previous callback "stop" and onReset,
 * then applies the params and the source. It passes itself to the container as the player's
 * listener.
 */
package cn.prilafen.android.weex.component.player;

import android.content.Context;

import cn.prilafen.android.media.base.control.PlayerListener;

/**
 * 播放器管理
 */
public class PlayerManager implements PlayerListener {
    /**
     * One instance per process; only the application context of the first call is kept.
     */
    private static volatile PlayerManager instance;
    private Context context;
    private PlayerContainer container;
    private PlayerCallback callback;

    private PlayerManager(Context context) {
        this.context = context;
    }

    public static PlayerManager getInstance(Context context) {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void bindCallback(PlayerCallback callback) {
        // The container and its player are created lazily, on the first play.
        if (container == null) {
            container = new PlayerContainer(context, this);
        }
        // The previous callback is stopped and reset even when it is the same one as the new
        // callback.
        if (this.callback != null) {
            this.callback.onPlayerEvent("stop");
            this.callback.onReset();
        }
        this.callback = callback;
        this.callback.attachView(container.getView());
    }

    public void play(PlayerCallback callback, String source, VideoPlayerWrapView.ControllerParams params) {
        bindCallback(callback);
        // params must be non-null; its loop flag drives control visibility and its mute flag the
        // sound.
        setControlsVisible(params.loop);
        setMuted(params.mute);
        applyScaleType(params.scaleType);
        sendEvent(source);
    }

    private void sendEvent(String source) {
        if (container != null) {
            container.sendEvent(source);
        }
    }

    private void setControlsVisible(boolean mute) {
        if (container != null) {
            container.setControlsVisible(mute);
        }
    }

    private void setMuted(boolean loop) {
        if (container != null) {
            container.setMuted(loop);
        }
    }

    private void applyScaleType(String scaleType) {
        if (container != null) {
            int type = 0;
            // "contain" maps to 1, any other value including null to 0, sent through seekTo.
            if ("contain".equals(scaleType)) {
                type = 1;
            }
            container.seekTo(type);
        }
    }
}
