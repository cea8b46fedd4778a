package com.prilafen.hhmall.view;

import com.prilafen.hhmall.base.HostCallback;

/**
 * Extends HostCallback with a single callback that starts a timer.
 */
public interface LoginView extends HostCallback {
    void startTimer();
}
