/*
 * Runs a phone-and-verification-code login screen, with a WeChat sign-in option and a hidden tap
 * gesture that opens a test input screen. onClick routes clicks by view id to requestVerifyCode,
 * submitLogin or a ShareDispatcher login. Each path checks its input locally and then hands off to
 * the LoginPresenter that createPresenter supplies. The countdown on the send-code view starts
 * through startTimer, and bindPhone handles posted EventbusBean events, opening the home screen
 * once the login facade reports a session. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so bindPhone can only fire between those two calls.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.TestInputActivity;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.presenter.LoginPresenter;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.view.LoginView;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@NBSInstrumented
public class LoginActivity extends BaseHhMallActivity implements LoginView {
    @BindView(R.id.phone_input)
    EditText phoneInput;
    @BindView(R.id.phone_divider)
    View phoneDivider;
    @BindView(R.id.verify_input)
    EditText verifyInput;
    @BindView(R.id.verify_send)
    CountDownTextView verifySend;
    @BindView(R.id.verify_divider)
    View verifyDivider;
    @BindView(R.id.login_button)
    TextView loginButton;
    @BindView(R.id.login_wechat)
    View loginWechat;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;

    /**
     * Five taps on the welcome text within 3000 ms of uptime open the test input screen; tapTimes
     * holds the uptimes of the last tapCount taps, oldest first.
     */
    private final int tapCount = 5;
    private final long tapIntervalMs = 3000;
    private long[] tapTimes = new long[tapCount];

    /**
     * The base class gets its presenter here, and this method delegates to newPresenter so a
     * subclass can supply another LoginPresenter; onClick, requestVerifyCode and submitLogin later
     * cast getPresenter() back to LoginPresenter.
     */
    @Override
    protected FragmentHostDelegate createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the work done there falls inside the traced
        // span, and activityCreateEndIns closes it after EventBus registration.
        NBSTraceEngine.startTracing(this.getClass().getName());
            super.onCreate(savedInstanceState);
            //在此注册EventBus
            EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    /**
     * Hands the activity itself to the base class as its HostCallback; the activity also
     * implements LoginView.
     */
    @Override
    protected HostCallback getUi() {
        return this;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // Each field gets its own watcher, which serves as both text listener and focus listener,
        // so one object controls both the font size and the divider tint for its field.
        InputWatcher phoneWatcher = new InputWatcher(phoneInput, phoneDivider);
        InputWatcher verifyWatcher = new InputWatcher(verifyInput, verifyDivider);

        phoneInput.addTextChangedListener(phoneWatcher);
        verifyInput.addTextChangedListener(verifyWatcher);

        phoneInput.setOnFocusChangeListener(phoneWatcher);
        verifyInput.setOnFocusChangeListener(verifyWatcher);

        // All four views share this activity's onClick, which tells them apart by view id.
        setOnClickListener(verifySend, loginButton, loginWechat, tvWelcome);
    }

    @Override
    protected void initContentData() {
        // Opening the login screen stops the push service if it is on and clears the login
        // facade's state before any login is tried.
        if (PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
            PushManager.getInstance().stopService(getApplicationContext());
        }
        LoginFacade.clearLoginState();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The NBS enter and exit calls bracket every branch, so a new branch must stay between
        // them and must not return early.
        if (R.id.verify_send == v.getId()) {
            requestVerifyCode();
        } else if (R.id.login_button == v.getId()) {
            submitLogin();
        } else if (R.id.login_wechat == v.getId()) {
            // The numeric argument to login is passed as is. On success the response is cast to
            // the WeChat SDK's SendAuth.Resp and given to the presenter's fetchOpenId. On failure
            // only a toast is shown.
            ShareDispatcher dispatcher = new ShareDispatcher(this);
            dispatcher.login(7, new SsoCallbacks.UserInfoCallback() {
                @Override
                public void onSuccess(Object response) {
                    ((LoginPresenter) getPresenter()).fetchOpenId((SendAuth.Resp) response);
                }

                @Override
                public void onError(Object errorMsg) {
                    Toast.makeText(LoginActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (R.id.tv_welcome == v.getId() && BaseConfig.isReady()) {
            // Shifts the window left, dropping the oldest tap, and stores this tap's uptime in the
            // last slot. This branch runs only while BaseConfig.isReady() is true.
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            // Example: taps at uptimes 10000, 10600, 11200, 11800 and 12400 leave 10000 in slot 0,
            // which is at least 12400 - 3000 = 9400, so the screen opens; had the first tap come
            // at 9000 it would not.
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            // opens the test input screen after tapCount taps within tapIntervalMs
            if (tapTimes[0] >= (SystemClock.uptimeMillis() - tapIntervalMs)) {
                // The cached config value is shown before the test screen opens. The window is
                // then refilled with zeros, so once uptime passes 3000 ms a fresh run of five taps
                // is needed.
                Toast.makeText(mActivity, BaseConfig.getCachedValue(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mActivity, TestInputActivity.class));
                tapTimes = new long[tapCount];
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks only that the trimmed text has exactly 11 characters, not that they are digits. A
     * passing number goes to the presenter's sendCode; the countdown on verifySend is started from
     * startTimer, not here.
     */
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        ((LoginPresenter) getPresenter()).sendCode(phone);

    }

    /**
     * Checks the phone first and then the code, so only the first failing check is reported. The
     * params map keys are the request field names passed to the presenter's login.
     */
    private void submitLogin() {
        String phone = phoneInput.getText().toString().trim();
        String code = verifyInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            Toast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("phoneNumber", phone);
        params.put("idCode", code);

        ((LoginPresenter) getPresenter()).login(params);
    }

    /**
     * Static so it holds no reference to the activity: it enlarges the text once the field has
     * non-blank content and tints the divider under the field according to focus and content.
     */
    public static class InputWatcher implements TextWatcher, View.OnFocusChangeListener {
        private TextView input;
        private View divider;

        public InputWatcher(TextView input, View divider) {
            this.input = input;
            this.divider = divider;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Text that is only whitespace counts as empty, so a field of spaces keeps the 14sp size;
         * any other content switches it to 20sp.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                input.setTextSize(14);
            } else {
                input.setTextSize(20);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * A focused field or a non-empty one gets the white divider; only an unfocused, empty
         * field gets white_50p.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                divider.setBackgroundResource(R.color.white);
            } else if (input.getText().length() > 0) {
                divider.setBackgroundResource(R.color.white);
            } else {
                divider.setBackgroundResource(R.color.white_50p);
            }
        }
    }


    /**
     * Runs on the main thread because it starts an activity. It acts only when the code is 2,
     * getMesssage is "SUCCESS" and the facade reports a logged-in user; any other event is ignored
     * and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhone(EventbusBean bean) {
        if (bean.getCode() == 2 && "SUCCESS".equals(bean.getMesssage())) {
            if(LoginFacade.isLoggedIn()){
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * This is the only place in the class that starts the send-code countdown.
     */
    @Override
    public void startTimer() {
        verifySend.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Records the key press for the NBS agent, then leaves handling to super unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps its super call in the NBS begin and end markers, and
        // the order matters because the markers time the super call.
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
