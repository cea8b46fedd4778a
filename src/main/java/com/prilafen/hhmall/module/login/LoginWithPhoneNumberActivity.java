/*
 * Runs a phone-number screen in one of two modes taken from the launching intent: verify-code
 * login (loginType 0) and binding a phone to a third-party identity (loginType 1). A send button
 * asks the server for a code, and the submit button sends a checkLogin request whose type depends
 * on the mode. The login handlers store session data, then route to the bind screen, the
 * invitation screen, or a saved login plus HomeActivity. A third-party login offered from a dialog
 * feeds new openId and unionId values into the same routing through login(). The fields loginType,
 * unionId and openId are shared by all these callbacks, and EventBus registration spans
 * getIntentData to onDestroy.
 */
package com.prilafen.hhmall.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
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
import com.prilafen.hhmall.dialog.BindPhoneNumberDialog;
import com.prilafen.hhmall.dialog.PhoneNumberAlreadyBindDialog;
import com.prilafen.hhmall.model.ActivityDialogBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.OpenIdResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.InvitationCodeActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.ActivityDialog;
import com.prilafen.hhmall.wiget.CountDownTextView;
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

/**
 * The annotation marks the class for the tracing calls that wrap the lifecycle overrides at the
 * end of the class.
 */
@NBSInstrumented
public class LoginWithPhoneNumberActivity extends BaseHhMallActivity {
  @BindView(R.id.login_with_phone_number_page_back_button)
  TextView mBackButton;
  @BindView(R.id.login_with_phone_number_page_title)
  TextView mPageTitle;
  @BindView(R.id.login_with_phone_number_page_desc)
  TextView mPageDesc;
  @BindView(R.id.login_with_phone_number_page_number_editText)
  EditText mNumberEditText;
  @BindView(R.id.login_with_phone_number_page_verify_code_editText)
  EditText mVerifyCodeEditText;
  @BindView(R.id.login_with_phone_number_page_submit_button)
  TextView mSubmitButton;
  @BindView(R.id.login_with_phone_number_page_send_verify_code_button)
  CountDownTextView mSendVerifyCodeButton;
  /**
   * Returned by ButterKnife.bind in initView; it stays null until then, which is why onDestroy
   * checks it before unbinding.
   */
  private Unbinder unbinder;
  /**
   * 0 selects verify-code login and 1 selects phone binding; any other value gets the login texts,
   * but the submit button then does nothing because neither branch of its click handler matches.
   */
  private int loginType;
  /**
   * The third-party identity comes from the intent and can be replaced by the ids returned in
   * bindPhoneNumberDialog; it is forwarded to the bind and invitation screens.
   */
  private String unionId;
  private String openId;

  @Override protected int getContentLayout() {
    return R.layout.activity_login_with_phone_number_v2;
  }

  @Override protected boolean hasTitle() {
    return false;
  }

  /**
   * No presenter and no UI callback are supplied; this screen starts its requests directly.
   */
  @Override protected FragmentHostDelegate createPresenter() {
    return null;
  }

  @Override protected HostCallback getUi() {
    return null;
  }

  /**
   * Registers with EventBus here, paired with the unregister in onDestroy. A missing extra leaves
   * loginType at 0, which is login mode, and the ids null.
   */
  @Override protected void getIntentData() {
    EventBus.getDefault().register(this);
    Intent intent = getIntent();
    if (intent != null) {
      loginType = intent.getIntExtra(IntentKeys.loginPhoneTypeExtra, 0);
      unionId = intent.getStringExtra(IntentKeys.unionIdExtra);
      openId = intent.getStringExtra(IntentKeys.openIdExtra);
    }
  }

  @Override protected void initContentData() {
  }

  /**
   * Reads loginType, so it depends on getIntentData having run first. Binding must come before the
   * listeners, since each of them touches bound views.
   */
  @Override protected void initView() {
    unbinder = ButterKnife.bind(this);
    mBackButton.setOnClickListener(new OnNoDoubleClickListener() {
      @Override public void onNoDoubleClick(View v) {
        finish();
      }
    });

    // Case 0 and default set identical texts; only 1 switches to the binding wording.
    switch (loginType) {
      case 0:
        mPageTitle.setText(R.string.phone_number_login);
        mPageDesc.setText(R.string.slogan_v2);
        mSubmitButton.setText(R.string.make_sure);
        break;
      case 1:
        mPageTitle.setText(R.string.not_bind_yet);
        mPageDesc.setText(R.string.not_bind_desc);
        mSubmitButton.setText(R.string.bind_submit);
        break;
      default:
        mPageTitle.setText(R.string.phone_number_login);
        mPageDesc.setText(R.string.slogan_v2);
        mSubmitButton.setText(R.string.make_sure);
        break;
    }

    // send verify code
    mSendVerifyCodeButton.setOnClickListener(new OnNoDoubleClickListener() {
      @Override public void onNoDoubleClick(View v) {
        // Bind mode asks for code type 3 and every other mode for type 2; for example, loginType 1
        // gives 3 and loginType 0 gives 2.
        requestVerifyCode(1 == loginType? 3 : 2);
      }
    });

    mSubmitButton.setOnClickListener(new OnNoDoubleClickListener() {
      @Override public void onNoDoubleClick(View v) {
        // Only 0 and 1 act; any other loginType leaves the click without effect.
        if (loginType == 0) {
          // login with verify code
          loginWithVerifyCode();
        } else if (1 == loginType) {
          // bind phone number
          AnalyticsTracker.trackEvent("102010000900020000", "绑定手机号-点击");
          bindPhoneNumber();
        }
      }
    });
  }

  /**
   * Unbinding and unregistering before super balances the setup in initView and getIntentData, so
   * events posted later are not delivered to this destroyed instance.
   */
  @Override protected void onDestroy() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Delivered on the main thread; an event with code 3 closes this screen, and every other code is
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindPhone(EventbusBean bean) {
    if (bean.getCode() == 3) {
      finish();
    }
  }

  /**
   * Asks the server for a code only after the trimmed number passes the length check; success
   * starts the countdown on the send button.
   */
  private void requestVerifyCode(int type) {
    String phoneNumber = mNumberEditText.getText().toString().trim();
    // Only the length is tested, not that the characters are digits; an empty string also fails
    // the length test.
    if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
      Toast.makeText(LoginWithPhoneNumberActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
      return;
    }
    Map<String, Object> requestParams = new HashMap<>(4);
    requestParams.put("mobile", phoneNumber);
    requestParams.put("type", type);
    HhMallWorkManager.startRequest(this, MainApi.idCode, requestParams, new ResultCallback() {
      @Override public void onSuccess(Object resp, boolean cache) {
        mSendVerifyCodeButton.start();
      }

      @Override public void onError(ApiError error) {
        // This special case applies only in login mode; in bind mode the same error is shown as a
        // toast like any other.
        if (loginType == 0 && 9200007 == error.getErrorCode()) {
          // 未绑定手机号
          bindPhoneNumberDialog();
        } else {
          Toast.makeText(LoginWithPhoneNumberActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Offers a third-party login. On its success, the returned ids replace openId and unionId and go
   * out as a type 1 checkLogin request through login().
   */
  private void bindPhoneNumberDialog() {
    BindPhoneNumberDialog.newInstance(new BindPhoneNumberDialog.BindPhoneNumberListener() {
      @Override public void onBindClick(Dialog dialog, View view) {
          new ShareDispatcher(LoginWithPhoneNumberActivity.this)
                  .login(7, new SsoCallbacks.UserInfoCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                      // The callback can arrive after the user has left; a finishing activity
                      // skips the request.
                      if (!isFinishing()) {
                        // The callback hands back an untyped object; the cast expects an
                        // OpenIdResp and throws ClassCastException for anything else.
                        OpenIdResp openIdResp = (OpenIdResp) obj;
                        openId = openIdResp.getOpenId();
                        unionId = openIdResp.getUnionId();
                        Map<String, Object> params = new HashMap<>(8);
                        params.put("type", 1);
                        params.put("openId", openId);
                        params.put("unionId", unionId);
                        login(params);
                      }
                    }

                    @Override
                    public void onError(Object obj) {
                      // The application context is used so that the toast does not depend on this
                      // activity still being alive.
                      Toast.makeText(HhMallApplication.getInstance().getApplicationContext(), "微信登录失败", Toast.LENGTH_SHORT).show();
                    }
                  });
      }

      @Override public void onCancel() {
      }
    }).show(getSupportFragmentManager(), LoginWithPhoneNumberActivity.class.getSimpleName());
  }

  /**
   * decide what to do next according the login result
   */
  private void login(Map<String, Object> params) {
    // Response handling matches loginWithVerifyCode's, but this version also checks isFinishing,
    // and it finishes this screen after launching the bind or invitation screen.
    HhMallWorkManager.startRequest(this, MainApi.checkLogin, params, new ResultCallback<LoginResp>() {
      @Override
      public void onSuccess(LoginResp resp, boolean cache) {
        handleLoginResp(resp, cache );
      }


      public void handleLoginResp(LoginResp resp, boolean cache ) {

        if (!isFinishing()) {
          // Share code, driver flag and push alias are stored before branching, so they are kept
          // even when the user is sent on to bind or register.
          AppPrefs.setShareCode(resp.getShareCode());
          //设置司机 true 表示是司机
          HhMallLoginImp.setDriver(resp.getIsDriver() != 0 );
          //cn.prilafen.android.lib.base 设置司机 1 表示是司机
          LoginFacade.setDriver(resp.getIsDriver());

          HhMallLoginImp.setPushAlias(resp.getAliasName());
          LoginFacade.setAliasName(resp.getAliasName());

          // Branch order matters: needBind wins over isNewUser, and only a user needing neither
          // gets a stored login and the home screen.
          if (resp.getNeedBind() == 1) {
            // Reopens this same activity in bind mode (type 1), passing the ids so that
            // bindPhoneNumber can send them.
            Intent intent = new Intent(LoginWithPhoneNumberActivity.this, LoginWithPhoneNumberActivity.class);
            intent.putExtra(IntentKeys.loginPhoneTypeExtra, 1);
            intent.putExtra(IntentKeys.unionIdExtra, unionId);
            intent.putExtra(IntentKeys.openIdExtra, openId);
            startActivity(intent);
            finish();
          } else if (resp.getIsNewUser() == 1) {
            Intent intent = new Intent(LoginWithPhoneNumberActivity.this, InvitationCodeActivity.class);
            intent.putExtra(IntentKeys.unionIdExtra, unionId);
            intent.putExtra(IntentKeys.openIdExtra, openId);
            intent.putExtra("IS_BIND_PHONE", resp.getNeedBind() != 0);
            // 验证码登录且新用户，新用户注册使用参数
            if (params.containsKey("phoneNumber")) {
              intent.putExtra("PHONE_NUMBER", (String) params.get("phoneNumber"));
            }
            // The whole response travels as an extra, which compiles only because LoginResp is
            // Serializable or Parcelable.
            intent.putExtra("LOGIN_RESP_INFO", resp);
            startActivity(intent);
            finish();
          } else {
            // 本地存储登录信息
            HhMallLoginImp.saveLogin(resp.getToken(), resp.getPhoneNumber(), resp.getShareCode(),
                    resp.getAliasName());
            navigateToHome();
          }
          // Runs on every branch after navigation has started; the dialog is later shown on
          // whichever activity is current when its response arrives.
          showActivityDialog();
        }
      }

      @Override
      public void onError(ApiError error) {
        Toast.makeText(HhMallApplication.getInstance().getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Requires an 11-character number and a 4-character code, both trimmed at the ends only, then
   * sends a type 2 checkLogin request. For example, "138 0013 8000" keeps its inner spaces, counts
   * 13 characters and is rejected.
   */
  private void loginWithVerifyCode() {
    String phoneNumber = mNumberEditText.getText().toString().trim();
    String verifyCode = mVerifyCodeEditText.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
      Toast.makeText(LoginWithPhoneNumberActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
      Toast.makeText(LoginWithPhoneNumberActivity.this, "请输入4位验证码", Toast.LENGTH_SHORT).show();
      return;
    }

    Map<String, Object> params = new HashMap<>(8);
    params.put("type", 2);
    params.put("phoneNumber", phoneNumber);
    params.put("idCode", verifyCode);
    HhMallWorkManager.startRequest(this, MainApi.checkLogin, params, new ResultCallback<LoginResp>() {
      @Override
      public void onSuccess(LoginResp resp, boolean cache) {
        handleLoginResp(resp, cache );
      }

      // Routes the same way as in login(), but without the isFinishing check, and it leaves this
      // screen open when the bind or invitation screen starts; the home path still finishes
      // through navigateToHome.
      public void handleLoginResp(LoginResp resp, boolean cache ) {

            AppPrefs.setShareCode(resp.getShareCode());
            //设置司机 true 表示是司机
            HhMallLoginImp.setDriver(resp.getIsDriver() != 0 );
            //cn.prilafen.android.lib.base 设置司机 1 表示是司机
            LoginFacade.setDriver(resp.getIsDriver());

            HhMallLoginImp.setPushAlias(resp.getAliasName());
            LoginFacade.setAliasName(resp.getAliasName());

            if (resp.getNeedBind() == 1) {
              Intent intent = new Intent(LoginWithPhoneNumberActivity.this, LoginWithPhoneNumberActivity.class);
              intent.putExtra(IntentKeys.loginPhoneTypeExtra, 1);
              // The ids sent here are whatever the launching intent carried, or null if it had
              // none.
              intent.putExtra(IntentKeys.unionIdExtra, unionId);
              intent.putExtra(IntentKeys.openIdExtra, openId);
              startActivity(intent);
            } else if (resp.getIsNewUser() == 1) {
              Intent intent = new Intent(LoginWithPhoneNumberActivity.this, InvitationCodeActivity.class);
              intent.putExtra(IntentKeys.unionIdExtra, unionId);
              intent.putExtra(IntentKeys.openIdExtra, openId);
              intent.putExtra("IS_BIND_PHONE", resp.getNeedBind() != 0);
              // 验证码登录且新用户，新用户注册使用参数
              if (params.containsKey("phoneNumber")) {
                intent.putExtra("PHONE_NUMBER", (String) params.get("phoneNumber"));
              }
              intent.putExtra("LOGIN_RESP_INFO", resp);
              startActivity(intent);
            } else {
              // 本地存储登录信息
              HhMallLoginImp.saveLogin(resp.getToken(), resp.getPhoneNumber(), resp.getShareCode(),
                      resp.getAliasName());
              navigateToHome();
            }
            showActivityDialog();
      }

      @Override
      public void onError(ApiError error) {
        Toast.makeText(LoginWithPhoneNumberActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 首页入口
   */
  private void navigateToHome() {
    // Queries a server value before opening HomeActivity; the home screen opens and this one
    // finishes whether the query succeeds or fails.
    Map<String, Object> params = new HashMap<>();
    HhMallWorkManager.startRequest(this, MainApi.noteWhite, params, new ResultCallback() {
      @Override public void onSuccess(Object resp, boolean cache) {
        // Turns the parsed response back into JSON through the instrumented Gson wrapper so that
        // its type field can be read.
        Gson gson = new Gson();
        try {
          String json = null;
          if (!(gson instanceof Gson)) {
            json = gson.toJson(resp);
          } else {
            json = NBSGsonInstrumentation.toJson((Gson) gson, resp);
          }
          // Stores the integer type field. A response without that field throws JSONException,
          // which is only printed, and navigation still continues below.
          AppPrefs.setQueryWhite(NBSJSONObjectInstrumentation
                          .init(json).getInt("type"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        startActivity(new Intent(LoginWithPhoneNumberActivity.this, HomeActivity.class));
        finish();
      }

      @Override public void onError(ApiError error) {
        startActivity(new Intent(LoginWithPhoneNumberActivity.this, HomeActivity.class));
        finish();
      }
    });
  }

  /**
   * Applies the same input checks as loginWithVerifyCode, then sends a type 3 checkLogin request
   * that carries the third-party ids together with the phone number and code.
   */
  private void bindPhoneNumber() {
    String phoneNumber = mNumberEditText.getText().toString().trim();
    String verifyCode = mVerifyCodeEditText.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
      Toast.makeText(LoginWithPhoneNumberActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
      Toast.makeText(LoginWithPhoneNumberActivity.this, "请输入4位验证码", Toast.LENGTH_SHORT).show();
      return;
    }

    Map<String, Object> params = new HashMap<>(8);
    params.put("type", 3);
    params.put("unionId", unionId);
    params.put("openId", openId);
    params.put("phoneNumber", phoneNumber);
    params.put("idCode", verifyCode);
    HhMallWorkManager.startRequest(this, MainApi.checkLogin, params, new ResultCallback<LoginResp>() {
      @Override public void onSuccess(LoginResp resp, boolean cache) {
        handleLoginResp(resp, cache );
      }

      // Stores the same session data as the login handlers, then branches only on isNewUser. A
      // value of 0 saves the login and goes straight to HomeActivity, skipping navigateToHome's
      // query and the activity dialog. Any other value opens the invitation screen with the typed
      // phone number.
      public void handleLoginResp(LoginResp resp, boolean cache ) {

          AppPrefs.setShareCode(resp.getShareCode());
        //设置司机 true 表示是司机
        HhMallLoginImp.setDriver(resp.getIsDriver() != 0 );
        //cn.prilafen.android.lib.base 设置司机 1 表示是司机
        LoginFacade.setDriver(resp.getIsDriver());

        HhMallLoginImp.setPushAlias(resp.getAliasName());
        LoginFacade.setAliasName(resp.getAliasName());

        Toast.makeText(LoginWithPhoneNumberActivity.this, "绑定手机号成功", Toast.LENGTH_SHORT).show();
        if (resp.getIsNewUser() == 0) {
          HhMallLoginImp.saveLogin(resp.getToken(), resp.getPhoneNumber(), resp.getShareCode(),
                  resp.getAliasName());
          startActivity(new Intent(getApplicationContext(), HomeActivity.class));
          finish();
        } else {
          Intent intent = new Intent(LoginWithPhoneNumberActivity.this, InvitationCodeActivity.class);
          intent.putExtra(IntentKeys.unionIdExtra, unionId);
          intent.putExtra(IntentKeys.openIdExtra, openId);
          intent.putExtra("IS_BIND_PHONE", resp.getNeedBind() != 0);
          intent.putExtra("PHONE_NUMBER", phoneNumber);
          intent.putExtra("LOGIN_RESP_INFO", resp);
          // Unlike the existing-user branch, this one leaves this screen open.
          startActivity(intent);
        }

      }

      @Override public void onError(ApiError error) {
        // One error code opens a dialog that offers a switch to login mode or to a different
        // number; all other errors are shown as a toast.
        if (error.getErrorCode() == 9200019) {
          //该手机号已被绑定
          PhoneNumberAlreadyBindDialog.newInstance(new PhoneNumberAlreadyBindDialog.PhoneNumberAlreadyBindListener() {
            @Override
            public void onLoginWithPhone(Dialog dialog, View view) {
              dialog.dismiss();
              // Starts a new instance in login mode (type 0) while this bind screen stays
              // underneath.
              Intent intent = new Intent(LoginWithPhoneNumberActivity.this, LoginWithPhoneNumberActivity.class);
              intent.putExtra(IntentKeys.loginPhoneTypeExtra, 0);
              startActivity(intent);
            }

            @Override
            public void onChangePhone(Dialog dialog, View view) {
              // Clears only the phone field; the entered code is kept.
              mNumberEditText.getText().clear();
              dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
          }).show(getSupportFragmentManager(), LoginWithPhoneNumberActivity.class.getSimpleName());
        } else {
          Toast.makeText(LoginWithPhoneNumberActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Asks the server for dialog info and shows an ActivityDialog only if an app-wide current
   * activity exists, is not finishing, and info.isShow() is true. Errors are only logged.
   */
  private void showActivityDialog() {
    HhMallWorkManager.startRequest(this, MainApi.changeLevelForActivity, new BaseApiParamsInput(),
            new ResultCallback<ActivityDialogBean>() {
              @Override
              public void onSuccess(ActivityDialogBean info, boolean cache) {
                handleDialogResp(info, cache);
              }

              public void handleDialogResp(ActivityDialogBean info, boolean cache) {

                    LogUtils.error("LoginWithPhoneNumberActivity", "queryActivityDialogInfo3 success");
                    // The foreground activity comes from the application rather than from this
                    // screen, because the callers have already started another screen and may have
                    // finished this one.
                    Activity currentActivity = HhMallApplication.getInstance().getCurrentActivity();
                    if (currentActivity != null && !currentActivity.isFinishing() && info.isShow()) {
                      ActivityDialog confirmDialog = new ActivityDialog(currentActivity);
                      confirmDialog.show(info);
                    }
              }

              @Override
              public void onError(ApiError error) {
                LogUtils.error("LoginWithPhoneNumberActivity", "queryActivityDialogInfo error " + error.getErrorMessage());
              }
            });
  }

  /**
   * This and the lifecycle overrides below only surround the super calls with tracing calls; their
   * behaviour otherwise comes from the base class.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
