/*
 * Signs the user in through ShareDispatcher with provider code 7 as soon as the screen is created,
 * then sends the returned openId and unionId to the checkLogin API. No layout is set: control runs
 * from onCreate into the login callback, then into bindWechat, and each outcome ends with the
 * activity finishing. The two id fields are written in the login callback just before bindWechat
 * is called. The remaining lifecycle overrides only wrap the framework calls with tracing hooks.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.OpenIdResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class UserLinkActivity extends FragmentActivity {

    private String openId;
    private String unionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end,
        // so the start of the login flow falls inside the traced create time.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ShareDispatcher shareDispatcher = new ShareDispatcher(this);
        // Login begins straight away, and the callbacks below decide when the activity closes.
        shareDispatcher.login(7, new SsoCallbacks.UserInfoCallback() {
            @Override
            public void onSuccess(Object content) {
                // The result is ignored once the activity is finishing, so no bind request is sent
                // for a screen that is already closing.
                if (!isFinishing()) {
                    // content must be an OpenIdResp; any other type makes this cast throw
                    // ClassCastException.
                    OpenIdResp user = (OpenIdResp) content;
                    openId = user.getOpenId();
                    unionId = user.getUnionId();
                    // The checkLogin parameters are type 1 plus both ids; a null id from the
                    // result goes into the map as a null value.
                    Map<String, Object> params = new HashMap<>(8);
                    params.put("type", 1);
                    params.put("openId", openId);
                    params.put("unionId", unionId);
                    bindWechat(params);
                }
            }

            @Override
            public void onError(Object content) {
                // The toast uses the application context, so it does not depend on this activity,
                // which is finished on the next line.
                Toast.makeText(HhMallApplication.getInstance().getApplicationContext(), "微信登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void bindWechat(Map<String, Object> params) {
        // Sends the parameters to checkLogin; both outcomes show a toast and then close the screen
        // one second later.
        HhMallWorkManager.startRequest(this, MainApi.checkLogin, params, new ResultCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp result, boolean showLoading) {
                Toast.makeText(HhMallApplication.getInstance().getApplicationContext(),
                        "微信授权成功", Toast.LENGTH_SHORT).show();
                // Closing is delayed by 1000 ms through a Handler bound to the looper of the
                // thread running this callback, so the toast appears while the screen is still
                // open.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onError(ApiError error) {
                // The server's error message is shown as given; the screen then closes on the same
                // one-second delay as on success.
                Toast.makeText(HhMallApplication.getInstance().getApplicationContext(),
                        error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override below reports to the tracing hooks around the framework call and
        // keeps the framework's behaviour and result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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
