/*
 * Runnable that holds an ApiRequest for subclasses and hands run() over to the abstract
 * executeRun().
 */
package com.prilafen.hhmall.net;

import cn.prilafen.android.lib.base.net.ApiRequest;

public abstract class CallbackRunnable implements Runnable {
    protected final ApiRequest callback;

    public CallbackRunnable(ApiRequest callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        executeRun();
    }

    public abstract void executeRun();
}
