package cn.prilafen.android.lib.base.sso;

import android.app.Activity;

/**
 * The Huawei sign-in channel. No Huawei account SDK is in the app, so a sign-in fails at once.
 */
public class HuaweiShare extends SsoShareBase {

    public HuaweiShare(Activity activity) {
        this.activity = activity;
        this.appId = SsoConfigManager.getInstance().getHuaweiAppId();
    }
}
