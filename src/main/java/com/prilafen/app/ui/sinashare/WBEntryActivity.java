/*
 * Shares to Weibo from a transparent screen. onCreate sets up the Weibo SDK and a share handler,
 * reads the share info and starts the share at once. The handler's result arrives through
 * onNewIntent and goes to the WbShareCallback methods, each of which posts a sticky
 * LibShareResultEvent with first value 16 and then finishes. A missing share info or an
 * unsupported type finishes the screen without posting an event.
 */
package com.prilafen.app.ui.sinashare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.sso.SsoCallbacks.ShareActionCallback;
import cn.prilafen.android.lib.base.sso.SsoConfigManager;
import cn.prilafen.android.lib.base.sso.WeiboShare;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WBEntryActivity extends Activity implements ShareActionCallback, WbShareCallback {
    /**
     * Static bitmap shared across instances; when non-null, image shares send it instead of
     * loading shareInfo.shareImageUrl, and onDestroy resets it to null.
     */
    public static Bitmap shareImage;
    private WbShareHandler wbShareHandler;
    private BFShareInfo shareInfo;
    private WeiboShare weiboShareHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_layout_transparent_bg);
        // The SDK is installed with this AuthInfo, built from the SsoConfigManager app key, a
        // fixed redirect URL and a fixed scope list, before the handler is created and registered.
        AuthInfo authInfo = new AuthInfo(this, SsoConfigManager.getInstance().getAppKey() , "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this,authInfo);
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();
        wbShareHandler.setProgressColor(ContextCompat.getColor(this, R.color.base_ui_app_default_end_color));
        // The helper is built around the handler registered above, and shares go out through it.
        weiboShareHelper = new WeiboShare(this, wbShareHandler);

        // Share info must be read before shareToWeibo, which finishes without sharing when it is
        // null.
        readShareInfo();
        shareToWeibo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void readShareInfo() {
        Intent intent = getIntent();
        // A missing intent or "share_info" extra leaves shareInfo null, so shareToWeibo finishes
        // at once.
        if (intent != null) {
            shareInfo = intent.getParcelableExtra("share_info");//分享信息
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is static, so this reset keeps a later share that does not set it again from
        // sending this image.
        shareImage = null;
        super.onDestroy();
    }

    private void shareToWeibo() {
        // A null share info finishes here without any LibShareResultEvent, unlike the QQ screen,
        // which posts an error.
        if (shareInfo == null) {
            finish();
            return;
        }
        // Same type handling as the QQ share: 1 is an image and 4 a web page. Types 0, 2 and 3
        // show a not-supported toast; they and other values finish the screen.
        switch (shareInfo.shareType) {
            case 0:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finish();
                break;
            case 1:// 分享图片
                // Example: shareType 1 with shareImage set sends the bitmap; with shareImage null
                // the helper gets shareInfo.shareImageUrl instead.
                if (shareImage != null) {
                    weiboShareHelper.shareWithBitmap(shareInfo.shareTitle, shareImage, WBEntryActivity.this);
                } else {
                    weiboShareHelper.shareWithImagePath(shareInfo.shareTitle,
                            shareInfo.shareImageUrl, WBEntryActivity.this);
                }
                break;
            case 2:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finish();
                break;
            case 3:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finish();
                break;
            case 4://  //分享网页
                weiboShareHelper.shareFromParts(shareInfo.shareDescription, WBEntryActivity.this,
                        shareInfo.shareTitle, shareInfo.shareImageUrl, shareInfo.shareWebUrl);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the handler, which calls one of the onWbShare methods below
        // with this activity as the callback; it relies on wbShareHandler having been created in
        // onCreate.
        wbShareHandler.doResultIntent(intent, this);
    }

    /**
     * The activity is handed to the helper as its ShareActionCallback, but these three do nothing;
     * results are reported only by the onWbShare methods.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWbShareSuccess() {
        // Posts status 1 here, 2 on cancel and 0 on failure, all with first value 16; postSticky
        // lets a subscriber that registers later still receive it.
        EventBus.getDefault().postSticky(new LibShareResultEvent(16,1));
        finish();

    }

    @Override
    public void onWbShareCancel() {
        EventBus.getDefault().postSticky(new LibShareResultEvent(16,2));
        finish();

    }

    @Override
    public void onWbShareFail() {
        EventBus.getDefault().postSticky(new LibShareResultEvent(16,0));
        finish();

    }

    /**
     * Each lifecycle override below wraps its super call in NBS tracing calls, with begin calls
     * before super and end calls after it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
