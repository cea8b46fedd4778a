// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry serves (the served 11.x
// line has neither WbSdk nor WbShareHandler). Sharing is not rebuilt: with no Weibo client here,
// each share is answered as cancelled.
// A share is answered at once to the activity (when it is a WbShareCallback); a result intent
// carries the SDK's code in "_weibo_resp_errcode" (0 done, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareCancel();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        int code = intent == null ? 1 : intent.getIntExtra("_weibo_resp_errcode", 1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 2) {
            callback.onWbShareFail();
        } else {
            callback.onWbShareCancel();
        }
    }
}
