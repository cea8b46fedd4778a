package com.prilafen.hhmall.view;

/**
 * Callbacks for starting a countdown and handling an action-down event.
 */
public interface IModifyPhoneView {
    void startCountDown();

    void onActionDown();
}
