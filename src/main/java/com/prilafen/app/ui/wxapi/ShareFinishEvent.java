package com.prilafen.app.ui.wxapi;

/**
 * Posted when the chat app hands back a share's result: its error code (0 done, -2 cancelled,
 * -1 failed, else the SDK's code).
 */
public class ShareFinishEvent {

    public final int errCode;

    public ShareFinishEvent(int errCode) {
        this.errCode = errCode;
    }
}
