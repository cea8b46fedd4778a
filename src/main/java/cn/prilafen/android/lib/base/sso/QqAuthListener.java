/*
 * Receives the QQ SDK's UI callbacks and turns them into the app's own callbacks, in one of two
 * modes fixed by the constructor's type. Type 0 parses a login response and stores the open id and
 * token on a Tencent instance. Type 1 builds user info from a profile response plus the token and
 * open id held on that instance. Errors, JSON failures and cancels all reach the listener's
 * onError as a QQLoginInfo whose status tells them apart. The user-info success path, errors and
 * cancels then log the Tencent session out.
 */
package cn.prilafen.android.lib.base.sso;

import android.content.Context;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.sso.model.QQLoginInfo;
import cn.prilafen.android.lib.base.sso.model.QQUserInfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * desc   : QQ登录现在逻辑
 * </pre>
 */
public class QqAuthListener implements IUiListener {

    //当前回调标记：0 登录，1 获取用户信息
    private int type;
    /**
     * Type 0 stores the listener here as a UserInfoCallback; type 1 stores it in userInfoCallback
     * as a LoginCallback.
     */
    private SsoCallbacks.UserInfoCallback loginCallback;
    private SsoCallbacks.LoginCallback userInfoCallback;

    private Tencent tencent;

    public QqAuthListener(Object listener, int type, Context context) {
        if (listener != null) {
            if (type == 0) {
                // The cast throws ClassCastException if the listener given for type 0 does not
                // implement UserInfoCallback; a null listener leaves both fields null, and results
                // are then only logged.
                loginCallback = (SsoCallbacks.UserInfoCallback) listener;
            } else if (type == 1) {
                userInfoCallback = (SsoCallbacks.LoginCallback) listener;
            }
        }
        this.type = type;
        // The user-info branch reads the access token and open id back from this instance rather
        // than from the response.
        tencent = Tencent.createInstance(SsoConfigManager.getInstance().getAppSecret(), context.getApplicationContext());
    }

    @Override
    public void onComplete(Object object) {
        // A response that is not a JSONObject is dropped with no callback and no logout.
        if (!(object instanceof JSONObject)) {
            return;
        }
        JSONObject jsonResponse = (JSONObject) object;
        try {
            if (type == 0) { // 当前是登录回调
                QQLoginInfo loginInfo = new QQLoginInfo();
                loginInfo.access_token = jsonResponse.getString("access_token");
                // expires_in is a count of seconds that is turned into an absolute time below,
                // e.g. 7776000 becomes the current time plus 7776000000 ms.
                String tokenExpires = jsonResponse.getString("expires_in");
                loginInfo.openId = jsonResponse.getString("openid");
                //过期时间为自1970年1月1日起的毫秒数
                //均为String类型
                loginInfo.token_expires = String.valueOf(System.currentTimeMillis() + Long.parseLong(tokenExpires) * 1000);
                loginInfo.authType = 20;
                loginInfo.appId = SsoConfigManager.getInstance().getAppSecret();
                tencent.setOpenId(loginInfo.openId);
                tencent.setAccessToken(loginInfo.access_token, loginInfo.token_expires);
                LogUtils.info(QQSdkShare.TAG, "openId:" + loginInfo.openId + "\nexpires:" + loginInfo.token_expires);
                if (loginCallback != null) {
                    loginCallback.onSuccess(loginInfo);
                }
            } else if (type == 1) { //当前是获取用户信息的回调
                QQUserInfo userInfo = new QQUserInfo();
                //从Tencent对象中获取Access token以及OpenId
                userInfo.access_token = tencent.getAccessToken();
                userInfo.openId = tencent.getOpenId();
                // getString throws JSONException when a key is missing, which the catch below
                // turns into an error callback.
                userInfo.nickName = jsonResponse.getString("nickname");
                userInfo.figureurl = jsonResponse.getString("figureurl");
                userInfo.gender = jsonResponse.getString("gender");
                userInfo.authType = 20;
                userInfo.appId = SsoConfigManager.getInstance().getAppSecret();
                LogUtils.info(QQSdkShare.TAG, "nickName:" + userInfo.nickName + "\nfigureurl:" + userInfo.figureurl + "\ngender:" + userInfo.gender);
                if (userInfoCallback != null) {
                    userInfoCallback.onSuccess(userInfo);
                }
                // The session is logged out only after the success callback has run.
                tencent.logout(BaseConfig.getAppContext());
            }
        } catch (JSONException e) {
            LogUtils.info(QQSdkShare.TAG, "json解析异常");
            // Parse failures are reported with error code 0 and the exception message as the
            // detail.
            UiError uiError = new UiError(0, "json解析异常", e.getMessage());
            notifyError(uiError);
        }
    }


    /**
     * 进行登录时候发生错误的回调
     *
     * @param uiError
     */
    @Override
    public void onError(UiError uiError) {
        LogUtils.info(QQSdkShare.TAG, uiError.errorMessage);
        notifyError(uiError);
    }

    /**
     * 点击了取消
     */
    @Override
    public void onCancel() {
        LogUtils.info(QQSdkShare.TAG, "授权被取消");
        notifyCancel();
    }

    /**
     * 将UI回调转换成标准回调，错误类型
     *
     * @param uiError
     */
    private void notifyError(UiError uiError) {
        // A null error produces no callback and, because of this early return, no logout.
        if (uiError == null) {
            return;
        }
        QQLoginInfo loginInfo = new QQLoginInfo();
        loginInfo.errorCode = uiError.errorCode;
        loginInfo.errorMsg = uiError.errorMessage;
        // Status 2 marks an error; notifyCancel uses 1 for a cancel, and both reach the listener
        // through onError.
        loginInfo.status = 2;
        if (type == 0 && loginCallback != null) {
            loginCallback.onError(loginInfo);
        } else if (type == 1 && userInfoCallback != null) {
            userInfoCallback.onError(loginInfo);
        }
        // Logout runs even when no callback matched, e.g. for a listener created with a type other
        // than 0 or 1.
        tencent.logout(BaseConfig.getAppContext());
    }

    /**
     * 将UI回调转换成标准回调，取消类型回调
     */
    private void notifyCancel() {
        QQLoginInfo loginInfo = new QQLoginInfo();
        loginInfo.status = 1;
        // With a null listener nothing is notified, but the session is still logged out below.
        if (type == 0 && loginCallback != null) {
            loginCallback.onError(loginInfo);
        } else if (type == 1 && userInfoCallback != null) {
            userInfoCallback.onError(loginInfo);
        }
        //注销当前会话
        tencent.logout(BaseConfig.getAppContext());
    }
}
