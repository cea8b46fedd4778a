/*
 * Links a phone number to the account identified by the unionId and openId passed in the starting
 * intent. The user enters a phone number, requests an SMS code through MainApi.idCode, ticks the
 * agreement box and submits. On a successful code request the send button starts its countdown.
 * bindPhone checks the inputs locally, then calls MainApi.checkLogin. On success the returned
 * login data is saved, an EventbusBean with code 2 is posted on the default EventBus and the page
 * finishes; one specific error code shows a dialog instead of a toast.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.DialogUtils;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 绑定手机号
 */

@NBSInstrumented
public class BindPhoneActivity extends BaseHhMallActivity {
    @BindView(R.id.phone_input) EditText phoneInput;
    @BindView(R.id.phone_divider) View phoneDivider;
    @BindView(R.id.verify_input) EditText verifyInput;
    @BindView(R.id.verify_send) CountDownTextView verifySend;
    @BindView(R.id.verify_divider) View verifyDivider;
    @BindView(R.id.protocol_layout) View protocolLayout;
    @BindView(R.id.protocol_check) CheckBox protocolCheck;
    @BindView(R.id.protocol_content) TextView protocolContent;
    @BindView(R.id.bind_button) TextView bindButton;
    /**
     * Both are read from the intent extras in getIntentData. getStringExtra yields null when an
     * extra is absent, and the value is sent as is in the bind request.
     */
    private String unionId;
    private String openId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void getIntentData() {
        unionId = getIntent().getStringExtra("unionId");
        openId = getIntent().getStringExtra("openId");
    }

    @Override
    protected void initView() {
        // Each InputWatcher is registered as both the text watcher and the focus listener for its
        // field, and is paired with that field's divider view.
        LoginActivity.InputWatcher phoneWatcher = new LoginActivity.InputWatcher(phoneInput, phoneDivider);
        LoginActivity.InputWatcher verifyWatcher = new LoginActivity.InputWatcher(verifyInput, verifyDivider);
        phoneInput.addTextChangedListener(phoneWatcher);
        verifyInput.addTextChangedListener(verifyWatcher);
        phoneInput.setOnFocusChangeListener(phoneWatcher);
        verifyInput.setOnFocusChangeListener(verifyWatcher);

        // Routes taps on these four views to onClick. The checkbox is not in the list; its state
        // is flipped through taps on the surrounding protocol layout.
        setOnClickListener(verifySend, protocolLayout, protocolContent, bindButton);
    }

    @Override
    protected void initContentData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches by view id. The protocol row flips the checkbox. The protocol text opens the
        // agreement page in H5BrowserActivity, choosing one of two URLs by whether
        // AppPrefs.getNetType() returns 3.
        if (R.id.protocol_layout == v.getId()) {
            protocolCheck.setChecked(!protocolCheck.isChecked());
        } else if (R.id.protocol_content == v.getId()) {
            int netType = AppPrefs.getNetType();
            if (netType == 3) {
                H5BrowserActivity.start(this, "https://staging.shop.example/smm/app/agreement");
            } else {
                H5BrowserActivity.start(this, "https://shop.example/smm/app/agreement");
            }
        } else if (R.id.verify_send == v.getId()) {
            sendVerifyCode();
        } else if (R.id.bind_button == v.getId()) {
            bindPhone();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    /**
     * Only the length of the trimmed input is checked. For example, "12345678901" passes with 11
     * characters, while a 10-character entry stops here with a toast and sends no request.
     */
    private void sendVerifyCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // 请求发送验证码
        Map<String, Object> params = new HashMap<>();
        // The same type value 3 is also sent with checkLogin in bindPhone.
        params.put("mobile", phone);
        params.put("type", 3);
        HhMallWorkManager.startRequest(this, MainApi.idCode, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, boolean isCache) {
                // The countdown starts only after the server accepts the request. A failed send
                // leaves the button as it was and shows the server's message.
                verifySend.start();
            }

            @Override
            public void onError(ApiError apiError) {
                Toast.makeText(BindPhoneActivity.this, apiError.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs three local checks in order: an 11-character phone, a 4-character code, then the ticked
     * agreement. It stops at the first failure with a toast, so no request is made until all three
     * pass.
     */
    private void  bindPhone() {
        // 输入检测
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = verifyInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
            Toast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!protocolCheck.isChecked()) {
            Toast.makeText(this, "请先同意平台协议", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        // The intent's unionId and openId are sent together with the phone number and code in one
        // checkLogin request.
        params.put("unionId", unionId);
        params.put("openId", openId);
        params.put("phoneNumber", phone);
        params.put("idCode", verifyCode);
        HhMallWorkManager.startRequest(this, MainApi.checkLogin, params, new ResultCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data, boolean isCache) {
                handleBindSuccess(data, isCache);
            }

            @Override
            public void onError(ApiError apiError) {
                // 手机号已被绑定
                if (apiError.getErrorCode() == 9200019) {
                    // Returns after the dialog, so the page stays open and the user can enter
                    // another number.
                    DialogUtils.showMessageDialog(BindPhoneActivity.this, "手机号已被绑定，请更换手机号或使用手机号直接登录。");
                    return;
                }
                Toast.makeText(BindPhoneActivity.this, apiError.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 登录或绑定成功
    private void handleBindSuccess(LoginResp data, boolean isCache) {
        // Saves the login data into both HhMallLoginImp and LoginFacade, shows a toast, posts the
        // event and finishes, in that order; isCache is not consulted.
        LoginResp resp = data;
        AppPrefs.setShareCode(resp.getShareCode());
        // 保存token、手机号、推荐码、别名
        HhMallLoginImp.saveLogin(resp.getToken(), resp.getPhoneNumber(), resp.getShareCode(), resp.getAliasName());
        // Any non-zero isDriver counts as a driver here (for example, 2 becomes true), while
        // LoginFacade receives the raw int.
        HhMallLoginImp.setDriver(resp.getIsDriver() != 0);
        LoginFacade.setIsDriver(resp.getIsDriver());
        // 保存别名
        HhMallLoginImp.setPushAlias(resp.getAliasName());
        LoginFacade.setAliasName(resp.getAliasName());
        Toast.makeText(BindPhoneActivity.this, "绑定手机号成功", Toast.LENGTH_SHORT).show();
        EventbusBean eventbus = new EventbusBean(2);
        eventbus.setMesssage("SUCCESS");
        // Subscribers on the default EventBus receive an EventbusBean with code 2 and message
        // "SUCCESS", and the page finishes right after.
        EventBus.getDefault().post(eventbus);
        finish();
    }

    /**
     * This and the overrides below only wrap the superclass lifecycle and key calls with
     * instrumentation hooks.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
