/*
 * Receives WeChat SDK responses. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls onReq or onResp. onResp routes by response type: share results become sticky
 * EventBus events, login results go to the static callbacks on WeChatSso, and mini program results
 * go to PageCompletionHolder. Each of these three paths finishes the screen. The public static
 * shareScene picks the first value of the share events.
 */
package com.prilafen.app.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.router.PageCompletionHolder;
import cn.prilafen.android.lib.base.sso.SsoConfigManager;
import cn.prilafen.android.lib.base.sso.WeChatSso;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXInvoiceAuthInsert;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Share events carry 8 when this is 1 and 1 for any other value; it is read here but not
     * assigned in this class.
     */
    public static int shareScene;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Built with the WeChat app id from SsoConfigManager; handleIntent then dispatches the
        // launching intent to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, SsoConfigManager.getInstance().getWeChatAppId(), false);
        wxApi.handleIntent(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 2) {//分享
            handleShareResp(baseResp);
        } else if (1 == baseResp.getType()) {//登录
            // errCode 0 counts as success; any other code goes to the onError of each callback
            // that is set.
            if (baseResp.errCode == 0) {
                if (WeChatSso.loginCallback != null) {
                    WeChatSso.loginCallback.onSuccess(baseResp);
                }

                if (WeChatSso.authCallback2 != null) {
                    WeChatSso.authCallback2.onSuccess(baseResp);
                }
            } else {
                if (WeChatSso.loginCallback != null) {
                    WeChatSso.loginCallback.onError(baseResp);
                }

                if (WeChatSso.authCallback2 != null) {
                    WeChatSso.authCallback2.onError(baseResp);
                }
            }
            // Both static callbacks are cleared after one response, so each registered pair
            // receives at most one result and the next login must set them again.
            WeChatSso.loginCallback = null;
            WeChatSso.authCallback2 = null;
            finish();
        } else if (19 == baseResp.getType()) {
            // A type 19 response is cast to WXLaunchMiniProgram.Resp; its extMsg goes to the
            // completion listener, which is then cleared so it fires once.
            String result = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            LogUtils.debug("WXEntryActivity", result);
            if (PageCompletionHolder.completionListener != null) {
                PageCompletionHolder.completionListener.onPageComplete(result);
                PageCompletionHolder.completionListener = null;
            }
            finish();
        } else if (baseResp.getType() == 20) {// 调用微信发票
            WXInvoiceAuthInsert.Resp resp = (WXInvoiceAuthInsert.Resp) baseResp;
        }
    }

    /**
     * 处理微信分享回调
     */
    private void handleShareResp(BaseResp baseResp) {
        // Maps errCode to a status: 0 gives 1, -2 gives 0, -1 gives 2, and any other code is
        // passed through unchanged; for example, -2 with shareScene 0 posts LibShareResultEvent(1,
        // 0).
        switch (baseResp.errCode) {
            case 0:
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 1 ?
                        8 : 1, 1));
                LogUtils.debug("WXEntryActivity", "share success");
                break;
            case -2:
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 1 ?
                        8 : 1, 0));
                LogUtils.debug("WXEntryActivity", "share user cancel");
                break;
            case -1:
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 1 ?
                        8 : 1, 2));
                LogUtils.debug("WXEntryActivity", "share failed");
                break;
            default:
                EventBus.getDefault().postSticky(new LibShareResultEvent(shareScene == 1 ?
                        8 : 1, baseResp.errCode));
                LogUtils.debug("WXEntryActivity", "onShareFinish,errCode=" + baseResp.errCode);
                break;
        }
        // Every share response also posts a second sticky event with the raw errCode after the
        // mapped one, and then the screen closes.
        EventBus.getDefault().postSticky(new ShareFinishEvent(baseResp.errCode));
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
