// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Sign-in and sharing
// are not rebuilt: with no QQ client here, each share or sign-in is answered as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private String openId;
    private String accessToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    /** Sign-in is answered as cancelled; the return value is the SDK's "not started" code. */
    public int login(Activity activity, String scope, IUiListener listener) {
        cancel(listener);
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    /** No QQ screen was started, so no result of this SDK's is ever handled here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void cancel(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
