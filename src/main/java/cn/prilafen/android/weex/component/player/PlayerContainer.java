/*
 * Owns one player in a full-size FrameLayout and offers a few pass-through calls, each skipped
 * when the player is missing. The player is attached to the layout and configured once, at
 * construction, and callers move the layout between host views.
 */
package cn.prilafen.android.weex.component.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.prilafen.android.media.base.control.PlayerControl;
import cn.prilafen.android.media.base.control.PlayerListener;
import cn.prilafen.android.media.base.control.SearchContract;
import cn.prilafen.android.media.tencent.player.VodPlayerTencent;
import cn.prilafen.android.weex.cache.PlayerCachePath;

public class PlayerContainer {
    protected Context context;
    protected ViewGroup container;
    private PlayerControl player;
    private boolean started;
    /**
     * Field initializers run before the constructor body, so setupPlayer always sees true here.
     */
    private boolean useCachePath = true;

    public PlayerContainer(Context context, PlayerListener fullscreenListener) {
        this.context = context;
        this.container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(params);
        // The listener given here becomes the player's listener, receiving its events.
        setupPlayer(fullscreenListener);
    }

    public View getView() {
        return container;
    }

    private void setupPlayer(PlayerListener fullscreenListener) {
        player = new VodPlayerTencent(context);
        player.attachToContainer(container);

        player.setListener(fullscreenListener);
        player.setSpeed(1.0f);

        // Initial state: offset and position 0, sound on, playing flag set, normal speed.
        player.applyFlag(false);
        player.setOffset(0);
        player.seekTo(0);
        player.setMuted(false);
        player.setPlaying(true);
        SearchContract options = new SearchContract();
        // With caching on, the cache path comes from PlayerCachePath and the cache size is 10.
        if (useCachePath) {
            options.setCachePath(PlayerCachePath.getPlayerCachePath());
            options.setCacheSize(10);
        } else {
            options.setCachePath(null);
        }
        options.setBufferSize(100);
        options.setStartPosition(0);
        player.setCallback(options);
    }

    public void sendEvent(String source) {
        // Clears started before handing the source to the player.
        started = false;
        if (player != null) {
            player.getIndex(source);
        }
    }

    public void setControlsVisible(boolean visibility) {
        if (player != null) {
            player.setControlsVisible(visibility);
        }
    }

    public void setMuted(boolean mute) {
        if (player != null) {
            player.setMuted(mute);
        }
    }

    /**
     * PlayerManager passes a scale-type code here, 0 or 1.
     */
    public void seekTo(int mode) {
        if (player != null) {
            player.seekTo(mode);
        }
    }
}
