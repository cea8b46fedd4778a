/*
 * Runs a QQ or Qzone share through the Tencent SDK as soon as the screen is set up, then reports
 * the outcome and closes. getIntentData reads the share info and the scene from the intent.
 * initData builds one helper per scene and a single IUiListener that both helpers share, and the
 * scene picks shareToQq or shareToQzone. The SDK's answer comes back through onActivityResult into
 * that listener, which clears temporary images, posts a sticky LibShareResultEvent and finishes. A
 * missing share info or an unsupported type takes the finishWithError path, which posts the error
 * status instead.
 */
package com.prilafen.app.ui.qqShare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.sso.QQSdkShare;
import cn.prilafen.android.lib.base.sso.QQSdkShareAlt;
import cn.prilafen.android.lib.base.sso.SsoCallbacks.ShareActionCallback;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class TencentEntryActivity extends CommonBaseActivity implements ShareActionCallback {
    private static final String TAG = TencentEntryActivity.class.getSimpleName();
    /**
     * Static bitmap shared across instances; when non-null, image shares send it instead of
     * loading shareInfo.shareImageUrl, and onDestroy resets it to null.
     */
    public static Bitmap shareImage;
    /**
     * One listener serves both helpers and onActivityResult; it stays null until initData runs.
     */
    private IUiListener uiListener;
    private QQSdkShare qqShareHelper;
    private QQSdkShareAlt qzoneShareHelper;
    /**
     * Also sets the first value of every LibShareResultEvent posted here: 4 when this is 0, and 8
     * for any other value.
     */
    private int shareScene = 0; //0是qq, 其他是qzone
    private BFShareInfo shareInfo;

    @Override
    protected int getContentLayout() {
        return R.layout.lib_layout_transparent_bg;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // With no intent, shareInfo stays null and shareScene stays 0, so initData calls
        // shareToQq, which reports an error and finishes.
        if (intent != null) {
            shareInfo = intent.getParcelableExtra("share_info");//分享信息
            // A missing "share_type" extra gives 0, so the QQ branch is taken.
            shareScene = intent.getIntExtra("share_type", 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is static, so without this reset a later share in the same process that does
        // not set it again would still send this image.
        shareImage = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only these two request codes are forwarded; Tencent.onActivityResultData delivers the
        // result to uiListener, so the listener must already exist, which initData ensures.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, uiListener);
        }
    }

    @Override
    protected void initData() {
        // Reads shareScene and shareInfo, so they must already hold the intent values from
        // getIntentData; the share itself starts only at the end, after both helpers hold the
        // listener.
        super.initData();
        qqShareHelper = new QQSdkShare(this);
        qzoneShareHelper = new QQSdkShareAlt(this);
        uiListener = new IUiListener() {

            @Override
            public void onComplete(Object response) {
                // Both helpers are cleared whichever scene ran, because the same listener serves
                // both.
                qqShareHelper.clearTempImage();
                qzoneShareHelper.clearTempImage();
                // Status is 1 here, 2 in onError and 0 in onCancel; postSticky keeps the event, so
                // a subscriber that registers after this screen has closed still receives it.
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 0 ? 4 : 8, 1));
                finish();
            }

            @Override
            public void onError(UiError uiError) {
                qqShareHelper.clearTempImage();
                qzoneShareHelper.clearTempImage();
                LogUtils.error(TAG,uiError.errorMessage);
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 0 ? 4 : 8, 2));
                finish();
            }

            @Override
            public void onCancel() {
                qqShareHelper.clearTempImage();
                qzoneShareHelper.clearTempImage();
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 0 ? 4 : 8, 0));
                finish();
            }
        };
        // Set before the share call below, since the SDK result for either scene is delivered to
        // this listener.
        qqShareHelper.setUiListener(uiListener);
        qzoneShareHelper.setUiListener(uiListener);

        //直接启动分享
        if (shareScene == 0) {
            shareToQq();
        } else {
            shareToQzone();
        }
    }

    /**
     * 分享给QQ好友
     */
    private void shareToQq() {
        // A null share info reports an error without starting the SDK.
        if (shareInfo == null) {
            finishWithError();
            return;
        }
        // Only type 1 (image) and type 4 (web page) are sent. Types 0, 2 and 3 show a
        // not-supported toast; they and every other type report an error result and finish.
        switch (shareInfo.shareType) {
            case 0:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finishWithError();
                break;
            case 1:// 分享图片
                // Example: shareType 1 with shareImage set sends the bitmap; with shareImage null
                // the helper is given shareInfo.shareImageUrl instead.
                if (shareImage != null) {
                    qqShareHelper.shareBitmap(shareInfo.shareTitle, shareImage, TencentEntryActivity.this);
                } else {
                    qqShareHelper.shareImageByPath(shareInfo.shareTitle,
                            shareInfo.shareImageUrl, TencentEntryActivity.this);
                }
                break;
            case 2:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finishWithError();
                break;
            case 3:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finishWithError();
                break;
            case 4://  //分享网页
                qqShareHelper.shareWebPage(shareInfo.shareDescription, TencentEntryActivity.this,
                        shareInfo.shareTitle, shareInfo.shareImageUrl, shareInfo.shareWebUrl);
                break;
            default:
                finishWithError();
                break;
        }
    }

    /**
     * Posts status 2, the same value uiListener.onError uses, so subscribers see one outcome shape
     * for SDK failures and for input rejected here.
     */
    private void finishWithError() {
        EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 0 ? 4 : 8, 2));
        finish();
    }

    /**
     * 分享给QQ空间
     */
    private void shareToQzone() {
        // Mirrors shareToQq with the Qzone helper; the type rules are duplicated, so a change to
        // them belongs in both methods.
        if (shareInfo == null) {
            finishWithError();
            return;
        }
        switch (shareInfo.shareType) {
            case 0:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finishWithError();
                break;
            case 1:// 分享图片
                if (shareImage != null) {
                    qzoneShareHelper.shareBitmap(shareInfo.shareTitle, shareImage, TencentEntryActivity.this);
                } else {
                    qzoneShareHelper
                            .shareImageByPath(shareInfo.shareTitle, shareInfo.shareImageUrl, TencentEntryActivity.this);
                }
                break;
            case 2:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finishWithError();
                break;
            case 3:
                PromptUtils.showToast(this, getString(R.string.lib_no_support));
                finishWithError();
                break;
            case 4://  //分享网页
                qzoneShareHelper.shareWebPage(shareInfo.shareDescription,
                        TencentEntryActivity.this, shareInfo.shareTitle, shareInfo.shareImageUrl, shareInfo.shareWebUrl);
                break;
            default:
                finishWithError();
                break;
        }
    }

    /**
     * The activity passes itself to the helpers as their ShareActionCallback, but these three do
     * nothing; the result event and finish come only from uiListener or finishWithError.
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


    /**
     * Each lifecycle override below wraps its super call in NBS tracing calls: begin calls run
     * before super and end calls after it, so super must stay between them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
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
