package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The DingTalk share channel. No DingTalk SDK is in the app, so the channel is never installed
 * and each share fails at once.
 */
public class DingTalkShare extends SsoShareBase {

    public DingTalkShare(Activity activity) {
        this.activity = activity;
        this.appId = SsoConfigManager.getInstance().getDingTalkAppId();
    }

    public boolean isInstalled() {
        return false;
    }

    public void setAuthCallback(SsoCallbacks.UserInfoCallback callback) {
        this.authCallback = callback;
    }

    public void shareImageBitmap(String text, Bitmap bitmap, SsoCallbacks.ShareActionCallback callback) {
        unsupported(callback);
    }

    public void shareZhifubaoWebpage(String title, SsoCallbacks.ShareActionCallback callback, String... args) {
        unsupported(callback);
    }
}
