/*
 * Declares what a player controller exposes: speed, seek position, playing and muted state,
 * attaching to a ViewGroup, registering a PlayerCallback and a PlayerListener, an offset, a
 * boolean flag, control visibility and an index lookup by string.
 */
package cn.prilafen.android.media.base.control;

import android.view.ViewGroup;

public interface PlayerControl {
    public int getIndex(String s);

    public void setSpeed(float spd);

    public void seekTo(int pos);

    public void attachToContainer(ViewGroup container);

    public void setCallback(PlayerCallback callback);

    public void setListener(PlayerListener listener);

    public boolean applyFlag(boolean flag);

    public void setOffset(int offset);

    public void setMuted(boolean isMute);

    public void setPlaying(boolean isPlay);

    public void setControlsVisible(boolean isVisible);
}
