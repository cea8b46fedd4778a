package cn.prilafen.android.lib.base.sso;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.webview.model.WxMiniPageInfo;

/**
 * The base of the share and sign-in channels: the activity, the platform app id, the handler of
 * the channel's results and the callbacks waiting for them. A way a channel does not offer fails
 * at once (a share's onError, a sign-in's onError).
 */
public abstract class SsoShareBase {

    protected Activity activity;

    protected String appId;

    protected Handler handler;

    protected SsoCallbacks.UserInfoCallback authCallback;

    protected SsoCallbacks.ShareActionCallback shareListener;

    public String getAppId() {
        return appId;
    }

    /** Makes the platform's API object. */
    public void initApi() {
    }

    public boolean isAvailable() {
        return false;
    }

    public void login(SsoCallbacks.UserInfoCallback callback) {
        if (callback != null) {
            callback.onError(null);
        }
    }

    public void shareWebpage(String text, SsoCallbacks.ShareActionCallback callback, String... args) {
        unsupported(callback);
    }

    public void shareWebPage(String text, SsoCallbacks.ShareActionCallback callback, String... args) {
        unsupported(callback);
    }

    public void shareImageFile(String text, String imagePath, SsoCallbacks.ShareActionCallback callback) {
        unsupported(callback);
    }

    public void shareImageByPath(String text, String imagePath, SsoCallbacks.ShareActionCallback callback) {
        unsupported(callback);
    }

    public void shareBitmap(String text, Bitmap bitmap, SsoCallbacks.ShareActionCallback callback) {
        unsupported(callback);
    }

    public void launchMiniProgram(WxMiniPageInfo pageInfo) {
    }

    public void shareMiniProgram(BFShareInfo shareInfo) {
    }

    protected void unsupported(SsoCallbacks.ShareActionCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
