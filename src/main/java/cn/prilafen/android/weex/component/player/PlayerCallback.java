/*
 * Lets a host view take the shared player view and hear its events.
 */
package cn.prilafen.android.weex.component.player;

import android.view.View;

/**
 * Player Callback
 */
public interface PlayerCallback {
    void onPlayerEvent(String event);
    void attachView(View view);
    void onReset();
}
