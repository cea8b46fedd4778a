// Stand-in for the on-demand player of Tencent's LiteAV video SDK (com.tencent.rtmp), whose player
// is native code. A video decoder and renderer are not rebuilt: no source is played, so startPlay
// answers -1 (not started) and the other controls have nothing to act on.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public int startPlay(String url) {
        return -1;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(int seconds) {
    }

    public void setRate(float rate) {
    }

    public void setStartTime(float seconds) {
    }

    public void setMute(boolean mute) {
    }
}
