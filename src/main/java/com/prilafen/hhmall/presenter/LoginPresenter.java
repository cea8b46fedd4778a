/*
 * Drives the login screen: it sends SMS codes, exchanges a WeChat authorization code for openId
 * and unionId, and posts login requests, all through HhMallWorkManager on the host activity. The
 * WeChat path runs fetchOpenId, which stores the two ids in fields and then calls loginByOpenId
 * and login. The phone path calls login directly with the caller's map, so the ids keep their last
 * value, which is null if no exchange has run. A successful login saves share code, driver flag
 * and push alias, then sends the user to phone binding, the invitation code screen or home. In
 * every case it then asks the server whether to show a promotion dialog.
 */
package com.prilafen.hhmall.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.model.ActivityDialogBean;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.OpenIdResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.BindPhoneActivity;
import com.prilafen.hhmall.ui.InvitationCodeActivity;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.DialogUtils;
import com.prilafen.hhmall.view.LoginView;
import com.prilafen.hhmall.wiget.ActivityDialog;
import com.prilafen.hhmall.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginPresenter extends FragmentHostDelegate {

    /**
     * Set only by a successful exchange in fetchOpenId and read when building the login map and
     * the follow-up screen intents; null before that.
     */
    private String openId;
    private String unionId;

    /**
     * Requests a verification code for the given number with type 2. On success the host activity
     * is cast to LoginView without a check, so it must implement that interface to start its
     * resend timer.
     */
    public void sendCode(String mobile) {
        Map<String, Object> queryMap = new HashMap<>(4);
        queryMap.put("type", 2);
        queryMap.put("mobile", mobile);
        HhMallWorkManager.startRequest(getHostActivity(), MainApi.idCode, queryMap, new ResultCallback() {
            @Override
            public void onSuccess(Object t, boolean cache) {
                ((LoginView) getHostActivity()).startTimer();
            }

            @Override
            public void onError(ApiError error) {
                // Error 9200007 gets a modal dialog saying the number is not registered and the
                // user should sign in with WeChat; any other error is a short toast of the server
                // message.
                if (error.getErrorCode() == 9200007) {
                    DialogUtils.showMessageDialog(getHostActivity(), "[9200007]对不起，该手机号尚未注册，\n请使用微信登录。");
                } else {
                    Toast.makeText(getHostActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Posts the given map to the checkLogin endpoint. It serves both the phone path, whose map may
     * carry phoneNumber, and loginByOpenId.
     */
    public void login(final Map<String, Object> loginQueryMap) {
        HhMallWorkManager.startRequest(getHostActivity(), MainApi.checkLogin, loginQueryMap, new ResultCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp t, boolean cache) {
                handleLogin(t, cache);
            }

            public void handleLogin(LoginResp t, boolean cache) {
                // These preference and facade writes run before the branch, so share code, driver
                // flag and push alias are stored even when the user is sent to bind a phone or
                // enter an invitation code. Any nonzero isDriver counts as driver.
                AppPrefs.setShareCode(t.getShareCode());
                HhMallLoginImp.setDriver(t.getIsDriver() != 0);
                LoginFacade.setIsDriver(t.getIsDriver());
                HhMallLoginImp.setPushAlias(t.getAliasName());
                LoginFacade.setAliasName(t.getAliasName());
                //手机号登录，需要强制用户绑定手机号
                if (t.getNeedBind() == 1) {
                    // A needBind of 1 wins over isNewUser: the user goes to phone binding with the
                    // WeChat ids, and the token is not saved on this path.
                    Intent intent = new Intent(getHostActivity(), BindPhoneActivity.class);
                    // 微信绑定手机号用
                    intent.putExtra("openId", openId);
                    intent.putExtra("unionId", unionId);
                    getHostActivity().startActivity(intent);
                    // 新用户邀请码
                } else if (t.getIsNewUser() == 1) {
                    // A new user who needs no binding goes to the invitation code screen. It gets
                    // the ids, the whole LoginResp and, for phone logins, the entered number,
                    // because the token is not saved on this path either.
                    Intent intent = new Intent(getHostActivity(), InvitationCodeActivity.class);
                    intent.putExtra("openId", openId);
                    intent.putExtra("unionId", unionId);
                    intent.putExtra("IS_BIND_PHONE", t.getNeedBind() != 0);
                    if (loginQueryMap.containsKey("phoneNumber")) {
                        intent.putExtra("PHONE_NUMBER",
                                (String) loginQueryMap.get("phoneNumber"));
                    }
                    intent.putExtra("LOGIN_RESP_INFO", t);
                    getHostActivity().startActivity(intent);
                } else {
                    // Only a returning user with nothing to bind has the token saved here before
                    // heading home.
                    HhMallLoginImp.saveLogin(t.getToken(), t.getPhoneNumber(),
                            t.getShareCode(), t.getAliasName());
                    navigateHome();
                }
                // Runs on all three branches after navigation has started, so the dialog attaches
                // to whichever activity is current when its response arrives.
                showActivityDialog();
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(getHostActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the noteWhite flag before opening HomeActivity. Both outcomes open home and finish
     * the login activity, so a failed request never blocks entry.
     */
    private void navigateHome() {
        Map<String, Object> params = new HashMap<>();
        HhMallWorkManager.startRequest(getHostActivity(), MainApi.noteWhite, params, new ResultCallback() {
            @Override
            public void onSuccess(Object t, boolean cache) {
                Gson gson = new Gson();
                try {
                    // The untyped response is round-tripped through Gson into a JSONObject to read
                    // its integer type field. If that field is missing, the exception is only
                    // printed, the stored flag keeps its old value, and navigation still happens.
                    JSONObject mJsonobj = new JSONObject(gson.toJson(t));
                    AppPrefs.setQueryWhite(mJsonobj.getInt("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getHostActivity().startActivity(new Intent(getHostActivity(), HomeActivity.class));
                getHostActivity().finish();
            }

            @Override
            public void onError(ApiError error) {
                // When the request itself fails, the flag is forced to 3.
                AppPrefs.setQueryWhite(3);
                getHostActivity().startActivity(new Intent(getHostActivity(), HomeActivity.class));
                getHostActivity().finish();
            }
        });
    }

    /**
     * Builds a type 1 login from the stored ids. It is meant to run after fetchOpenId has filled
     * them; otherwise both values are null.
     */
    public void loginByOpenId() {
        Map<String, Object> queryLogin = new HashMap<>(8);
        queryLogin.put("type", 1);
        queryLogin.put("openId", openId);
        queryLogin.put("unionId", unionId);
        login(queryLogin);
    }

    /**
     * Exchanges the code from a WeChat authorization response for openId and unionId. The request
     * is tied to WXEntryActivity.hostActivity, while errors are toasted on this presenter's host
     * activity.
     */
    public void fetchOpenId(SendAuth.Resp response) {
        Map<String, Object> accessQueryMap = new HashMap<>(4);
        accessQueryMap.put("type", 1);
        accessQueryMap.put("code", response.code);
        HhMallWorkManager.startRequest(WXEntryActivity.hostActivity, MainApi.wxAccess, accessQueryMap, new ResultCallback<OpenIdResp>() {
            @Override
            public void onSuccess(OpenIdResp t, boolean cache) {
                handleOpenId(t, cache);
            }

            public void handleOpenId(OpenIdResp t, boolean cache) {
                // The ids must be stored before loginByOpenId runs, because that method and the
                // bind and invitation intents read the fields rather than the response.
                openId = t.getOpenId();
                unionId = t.getUnionId();
                loginByOpenId();
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(getHostActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the changeLevelForActivity endpoint, with default params, whether a promotion dialog is
     * due.
     */
    private void showActivityDialog(){
        HhMallWorkManager.startRequest(getHostActivity(), MainApi.changeLevelForActivity, new BaseApiParamsInput(), new ResultCallback<ActivityDialogBean>() {
            @Override
            public void onSuccess(ActivityDialogBean t, boolean cache) {
                handleDialog(t, cache);
            }

            public void handleDialog(ActivityDialogBean t, boolean cache) {
                LogUtils.error("LoginPresenter", "queryActivityDialogInfo4 success");
                // Uses the application's current activity rather than the host, since the login
                // activity may already be finishing after navigation. The dialog is skipped when
                // there is no live activity or when t.isShow() is false.
                Activity activity = HhMallApplication.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing() && t.isShow()) {
                    new ActivityDialog(activity).show(t);
                }
            }

            @Override
            public void onError(ApiError error) {
                LogUtils.error("LoginPresenter", "queryActivityDialogInfo error " + error.getErrorMsg());
            }
        });
    }
}
