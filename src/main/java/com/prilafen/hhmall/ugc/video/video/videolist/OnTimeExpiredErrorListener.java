/*
 * Callback invoked, with no arguments, when a time-expired error occurs.
 */
package com.prilafen.hhmall.ugc.video.video.videolist;

public interface OnTimeExpiredErrorListener {
    public void onTimeExpiredError();
}
