package com.prilafen.app.ui.qqShare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.prilafen.android.lib.base.sso.QQSdkShare;
import cn.prilafen.android.lib.base.sso.SsoConfigManager;

import com.tencent.tauth.Tencent;

/**
 * Runs the QQ sign-in that {@link QQSdkShare#login} starts: the SDK's answer goes to
 * {@link QQSdkShare#listenerHelper}, then this screen closes.
 */
public class QQLoginInnerActivity extends Activity {

    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (QQSdkShare.listenerHelper == null) {
            finish();
            return;
        }
        tencent = Tencent.createInstance(SsoConfigManager.getInstance().getAppSecret(), getApplicationContext());
        tencent.login(this, "all", QQSdkShare.listenerHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, QQSdkShare.listenerHelper);
        finish();
    }
}
