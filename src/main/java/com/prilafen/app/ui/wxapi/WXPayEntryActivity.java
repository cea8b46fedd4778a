/*
 * Receives WeChat Pay results. onCreate and onNewIntent hand the intent to IWXAPI.handleIntent,
 * which calls onResp, and only type 5 responses are acted on. handlePayResp maps the errCode to a
 * ThirdPayResultEvent posted on EventBus and closes the screen. The API is built with the app id
 * from AppConfig.
 */
package com.prilafen.app.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.cash.net.config.LogUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the launching intent to onReq or onResp with this activity as
        // the handler.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(), false);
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
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored here and do not finish the screen.
		if(resp.getType() == 5){//pay back
            LogUtils.debug(TAG, "onPayFinish,errCode=" + resp.errCode);
            handlePayResp(resp);
		}
	}

	/**
	 * 处理微信支付回调
	 */
	private void handlePayResp(BaseResp baseResp) {
        // A null response returns before finish, so the screen stays open.
        if(baseResp == null) {
            return;
        }
		// 0 posts (3, 1), -2 posts (3, 5) and -1 posts (3, 2); any other code posts nothing but
		// still finishes. post is not sticky, so only subscribers registered at that moment
		// receive the event.
		switch (baseResp.errCode){
			case 0:
				LogUtils.debug(TAG, "pay success");
                EventBus.getDefault().post(new ThirdPayResultEvent(3, 1));
                break;
			case -2:
				LogUtils.debug(TAG, "pay user cancel");
                EventBus.getDefault().post(new ThirdPayResultEvent(3, 5));
                break;
			case -1:
				LogUtils.debug(TAG, "pay failed");
                EventBus.getDefault().post(new ThirdPayResultEvent(3, 2));
                break;
			default:
				break;
		}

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
