/*
 * Login screen offering a WeChat sign-in and, outside authorize mode, a link to phone-number
 * login. A WeChat tap needs the protocol checkbox ticked, fetches openId and unionId through
 * ShareDispatcher and posts them to checkLogin via submitLogin. The response then leads to phone
 * binding, invitation-code entry, or saving the login and reaching HomeActivity through
 * checkUserTypeAndEnter; in every branch queryActivityDialog runs as well. The activity registers
 * with EventBus in getIntentData and unregisters in onDestroy, and bindPhone closes it or opens
 * the home screen when later screens post events.
 */
package com.prilafen.hhmall.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ActivityDialogBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.OpenIdResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.InvitationCodeActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.ActivityDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LoginActivityV2 extends BaseHhMallActivity {

    @BindView(R.id.login_activity_icon)
    ImageView mLogo;

    @BindView(R.id.login_page_back_button)
    TextView mBackButton;

    @BindView(R.id.login_page_wechat_logo)
    ImageView mWechatLogo;

    @BindView(R.id.login_page_wechat_login_desc)
    TextView mWechatLoginDesc;

    @BindView(R.id.login_page_wechat_login_button)
    LinearLayout mWechatLoginButton;

    @BindView(R.id.login_page_phone_number_login_button)
    TextView mPhoneNumberLoginButton;

    @BindView(R.id.login_page_phone_protocol_layout)
    LinearLayout mProtocolArea;

    @BindView(R.id.login_page_protocol_check)
    CheckBox mProtocolCheckBox;

    @BindView(R.id.login_page_protocol_content)
    TextView mProtocolContent;

    /**
     * Read from the intent extra; true shows the back button and authorize text and hides the logo
     * and the phone-login link.
     */
    private boolean authorizeMode;

    private Unbinder unbinder;
    /**
     * Filled by the WeChat callback and forwarded to the binding and invitation screens; both are
     * null until that callback succeeds.
     */
    private String openId;
    private String unionId;

    @Override
    protected void getIntentData() {
        // Paired with the unregister in onDestroy; bindPhone receives events only while the
        // activity is registered.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // A null intent leaves authorizeMode false, which gives the normal login layout.
        if(intent != null){
            authorizeMode = intent.getBooleanExtra(IntentKeys.wechatFromOtherPageExtra, false);
        }
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected void initView() {
        // Binding must come first, since every @BindView field is null until it runs.
        unbinder = ButterKnife.bind(this);
        if(authorizeMode){
            mBackButton.setVisibility(View.VISIBLE);
            mWechatLogo.setVisibility(View.GONE);
            mWechatLoginDesc.setText(R.string.wechat_authorize);
            mPhoneNumberLoginButton.setVisibility(View.GONE);
        }else{
            mBackButton.setVisibility(View.GONE);
            mWechatLogo.setVisibility(View.VISIBLE);
            mWechatLoginDesc.setText(R.string.login_with_wechat);
            mPhoneNumberLoginButton.setVisibility(View.VISIBLE);
        }

        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBackButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        SpannableString detailValueText = new SpannableString(getString(R.string.login_with_phone_number));
        // Underlines the whole phone-login label.
        detailValueText.setSpan(new UnderlineSpan(), 0, detailValueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPhoneNumberLoginButton.setText(detailValueText);

        SpannableString detailValueText1 = new SpannableString(getString(R.string.platform_protocol));
        // Underlines all but the first and last characters, so a 6-character text gets characters
        // 1 to 4 underlined; the string must be at least two characters long, or setSpan rejects
        // the range.
        detailValueText1.setSpan(new UnderlineSpan(), 1, detailValueText1.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mProtocolContent.setText(detailValueText1);

        mWechatLoginButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010000900010000", "微信登录-点击");
                // Stops before any sign-in call while the checkbox is unchecked and shows a toast
                // asking the user to accept the protocol first.
                if(!mProtocolCheckBox.isChecked()){
                    Toast.makeText(LoginActivityV2.this, "请先同意平台协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                ShareDispatcher dispatcher = new ShareDispatcher(LoginActivityV2.this);
                dispatcher.login(7, new SsoCallbacks.UserInfoCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to OpenIdResp, so this login must deliver that type;
                        // the request is skipped if the activity closed during the external
                        // sign-in.
                        if(!isFinishing()){
                            OpenIdResp openIdResp = (OpenIdResp) result;
                            openId = openIdResp.getOpenId();
                            unionId = openIdResp.getUnionId();

                            // No phoneNumber key is put here, so the invitation screen gets no
                            // PHONE_NUMBER extra on this path.
                            Map<String, Object> params = new HashMap<>(8);
                            params.put("type",1);
                            params.put("openId",openId);
                            params.put("unionId",unionId);

                            submitLogin(params);
                        }
                    }

                    @Override
                    public void onError(Object reason) {
                        // Uses the application context so the toast can still show after the
                        // activity is gone.
                        Toast.makeText(HhMallApplication.getInstance().getApplicationContext(),"微信登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        mPhoneNumberLoginButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010000900050000", "手机号登录-点击");

                Intent intent = new Intent(LoginActivityV2.this, LoginWithPhoneNumberActivity.class);
                // Passes 0 for loginPhoneTypeExtra, whereas the bind-phone branch in
                // handleLoginResult passes 1 together with the WeChat ids.
                intent.putExtra(IntentKeys.loginPhoneTypeExtra, 0);
                startActivity(intent);

            }
        });

        mProtocolArea.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A tap anywhere in the protocol row toggles the checkbox.
                mProtocolCheckBox.setChecked(!mProtocolCheckBox.isChecked());
            }
        });

        mProtocolContent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Net type 3 opens one agreement URL, and any other value opens the other.
                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(LoginActivityV2.this,"https://staging.shop.example/smm/app/agreement");
                } else {
                    H5BrowserActivity.start(LoginActivityV2.this,"https://shop.example/smm/app/agreement");
                }
            }
        });



    }

    @Override
    protected HostCallback getUi() {
        // Both this and createPresenter return null, so the base class gets neither a UI callback
        // nor a presenter.
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_v2;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the views were bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getTracePageId() {
        return "1020100009";
    }

    private long[] clickTimestamps = new long[5];

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhone(EventbusBean eventbusBean) {
        LogUtils.error("LoginActivityV2","receive event "+eventbusBean.getCode());
        // Code 3 always closes this screen. Code 2 goes home only when the message is SUCCESS and
        // LoginFacade already reports a login, so any other code 2 leaves this screen open.
        if (eventbusBean.getCode() == 3) {
            finish();
        } else if (eventbusBean.getCode() == 2 && "SUCCESS".equals(eventbusBean.getMesssage())
                && LoginFacade.isLogin()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void checkUserTypeAndEnter() {
        Map<String, Object> params = new HashMap<>();
        // Whatever the outcome, the user lands on HomeActivity and this screen closes; only the
        // stored value differs.
        HhMallWorkManager.startRequest(this, MainApi.noteWhite, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCachedResult) {
                Gson gson = new Gson();
                JSONObject entity;
                int resultData = 0;
                try {
                    // Serialises the untyped response back to JSON so its integer type field can
                    // be read; for example, {"type": 1} stores 1. A missing or non-integer field
                    // throws JSONException, which leaves the stored value unchanged and still
                    // navigates.
                    entity = NBSJSONObjectInstrumentation.init((gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson,data) : gson.toJson(data)));
                    resultData = entity.getInt("type");
                    AppPrefs.setQueryWhite(resultData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(LoginActivityV2.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onError(ApiError error) {
                // A failed request stores 3 instead.
                AppPrefs.setQueryWhite(3);
                startActivity(new Intent(LoginActivityV2.this, HomeActivity.class));
                finish();
            }
        });
    }

    /**
     * param is final so the callback can later read phoneNumber from it.
     */
    private void submitLogin(final Map<String, Object> param) {
        HhMallWorkManager.startRequest(this, MainApi.checkLogin, param, new ResultCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp loginResp, boolean isCachedResult) {
                handleLoginResult(loginResp, isCachedResult);
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(HhMallApplication.getInstance().getApplicationContext(),error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            public void handleLoginResult(LoginResp loginResp, boolean isCachedResult) {
                // Drops the response if the activity is already finishing, so nothing is stored
                // and no screen opens.
                if(!isFinishing()){
                    Intent intent;
                    // Share code, driver flag and alias are stored before the branches below;
                    // HhMallLoginImp gets the driver flag as a boolean (any nonzero value counts
                    // as true), while LoginFacade gets the raw int.
                    AppPrefs.setShareCode(loginResp.getShareCode());
                    HhMallLoginImp.setDriver(loginResp.getIsDriver() != 0);
                    LoginFacade.setDriver(loginResp.getIsDriver());
                    HhMallLoginImp.setPushAlias(loginResp.getAliasName());
                    LoginFacade.setAliasName(loginResp.getAliasName());


                    //1 需要绑定手机
                    if (loginResp.getNeedBind() == 1) {
                        intent = new Intent(LoginActivityV2.this, LoginWithPhoneNumberActivity.class);
                        intent.putExtra(IntentKeys.loginPhoneTypeExtra, 1);
                        intent.putExtra(IntentKeys.unionIdExtra, unionId);
                        intent.putExtra(IntentKeys.openIdExtra, openId);
                        startActivity(intent);
                    } else if (loginResp.getIsNewUser() == 1) {//新用户 输入邀请码
                        intent = new Intent(LoginActivityV2.this, InvitationCodeActivity.class);
                        intent.putExtra(IntentKeys.unionIdExtra, unionId);
                        intent.putExtra(IntentKeys.openIdExtra, openId);
                        // True for any needBind other than 0, and since 1 was handled above, that
                        // means values other than 0 and 1.
                        intent.putExtra("IS_BIND_PHONE",loginResp.getNeedBind() != 0);
                        if (param.containsKey("phoneNumber")) {
                            intent.putExtra("PHONE_NUMBER", (String) param.get("phoneNumber"));
                        }
                        intent.putExtra("LOGIN_RESP_INFO", loginResp);
                        startActivity(intent);
                    } else {//进首页
                        // Only this branch calls saveLogin here; the other two hand the ids to
                        // their next screen instead.
                        HhMallLoginImp.saveLogin(loginResp.getToken(),
                                loginResp.getPhoneNumber(),
                                loginResp.getShareCode(),
                                loginResp.getAliasName());
                        checkUserTypeAndEnter();
                    }

                    // Runs after all three branches, while the navigation they started is still
                    // under way.
                    queryActivityDialog();
                }

            }


        });
    }

    private void queryActivityDialog() {
        BaseApiParamsInput apiParam = new BaseApiParamsInput();
        HhMallWorkManager.startRequest(this, MainApi.changeLevelForActivity, apiParam, new ResultCallback<ActivityDialogBean>() {
            @Override
            public void onSuccess(ActivityDialogBean activityDialogBean, boolean isCachedResult) {
                handleDialogResult(activityDialogBean, isCachedResult);
            }

            @Override
            public void onError(ApiError error) {
                LogUtils.error("LoginActivityV2", "queryActivityDialogInfo error "+error.getMessage());
            }

            public void handleDialogResult(ActivityDialogBean activityDialogBean, boolean isCachedResult) {
                LogUtils.error("LoginActivityV2", "queryActivityDialogInfo2 success");
                // Uses whichever activity is current when the response arrives, because this one
                // may have finished by then.
                Activity curActivity = HhMallApplication.getInstance().getCurrentActivity();
                // Skips the dialog when there is no current activity, when that activity is
                // finishing, or when the bean says not to show it.
                if (curActivity != null && !curActivity.isFinishing() && activityDialogBean.isShow()) {

                    ActivityDialog dialog = new ActivityDialog(curActivity);
                    dialog.show(activityDialogBean);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call in NBS tracing hooks and otherwise leaves
        // the behaviour to the base class.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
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
