/*
 * Handles changing the bound phone number: sending SMS codes, checking a code against a number,
 * and submitting the new number. Input checks run locally first and stop with a toast. Requests go
 * through HhMallWorkManager with the context cast to FragmentActivity, so the presenter must be
 * built with one. verifyIdCode and changePhone post to the same changeMobile endpoint. They are
 * told apart by type 8 or 9 and by the mobile or newMobile key, and both report success through
 * view.onActionDown.
 */
package com.prilafen.hhmall.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.AppWebApi;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.ModifyPhoneNumEvent;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.view.IModifyPhoneView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhonePresenter {

    /**
     * Must be a FragmentActivity, because every request casts it.
     */
    private Context context;
    private IModifyPhoneView view;

    public ModifyPhonePresenter(Context context, IModifyPhoneView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * codeType is passed through as the request type, so the caller chooses which kind of code is
     * sent.
     */
    public void sendVerifyCode(String mobile, int codeType) {
        // Trimming happens only here; the other two methods check the length of the string as
        // given.
        mobile = mobile.trim();
        // Length is the only check, so any 11 characters pass, digits or not.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtils2.showToast("请输入11位手机号", 2);
            return;
        }

        Map<String, Object> query = new HashMap<>(4);
        query.put("mobile", mobile);
        query.put("type", codeType);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.idCode, query,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object t, boolean cache) {
                        // The view starts its resend countdown only after the server has accepted
                        // the request.
                        view.startCountDown();
                    }

                    @Override
                    public void onError(ApiError e) {
                        ToastUtils2.showToast(e.getErrorMsg(), 2);
                    }
                });
    }

    /**
     * 验证验证码
     */
    public void verifyIdCode(final String verifyPhone, String verifyCode) {
        // Same 11-character rule as sendVerifyCode; the code must be exactly 4 characters.
        if (TextUtils.isEmpty(verifyPhone) || verifyPhone.length() != 11) {
            ToastUtils2.showToast("请输入11位手机号", 2);
            return;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
            ToastUtils2.showToast("请输入4位验证码", 2);
            return;
        }

        Map<String, Object> verifyCodeQueryMap = new HashMap<>(8);
        verifyCodeQueryMap.put("type", 8);
        verifyCodeQueryMap.put("mobile", verifyPhone);
        verifyCodeQueryMap.put("idCode", verifyCode);
        HhMallWorkManager.startRequest((FragmentActivity) context, AppWebApi.changeMobile, verifyCodeQueryMap,
                new ResultCallback<LoginResp>() {
                    @Override
                    public void onSuccess(LoginResp t, boolean cache) {
                        handleVerify(t, cache);
                    }

                    // The LoginResp body is ignored; success alone lets the view move on.
                    public void handleVerify(LoginResp t, boolean cache) {
                        view.onActionDown();
                    }

                    @Override
                    public void onError(ApiError e) {
                        ToastUtils2.showToast(e.getErrorMsg(), 2);
                    }
                });
    }

    /**
     * Applies the same 11-character and 4-character checks, then submits the new number with its
     * code.
     */
    public void changePhone(final String newPhone, String changeCode) {
        if (TextUtils.isEmpty(newPhone) || newPhone.length() != 11) {
            ToastUtils2.showToast("请输入11位手机号", 2);
            return;
        }
        if (TextUtils.isEmpty(changeCode) || changeCode.length() != 4) {
            ToastUtils2.showToast("请输入4位验证码", 2);
            return;
        }

        Map<String, Object> queryParams = new HashMap<>(8);
        queryParams.put("type", 9);
        queryParams.put("newMobile", newPhone);
        queryParams.put("idCode", changeCode);
        HhMallWorkManager.startRequest((FragmentActivity) context, AppWebApi.changeMobile, queryParams,
                new ResultCallback<LoginResp>() {
                    @Override
                    public void onSuccess(LoginResp t, boolean cache) {
                        handleChange(t, cache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        ToastUtils2.showToast(e.getErrorMsg(), 2);
                    }

                    public void handleChange(LoginResp t, boolean cache) {
                        // The stored number is updated and an EventBus event carrying it is posted
                        // before onActionDown runs, so subscribers showing the number get the new
                        // value.
                        LoginFacade.setPhoneNumber(newPhone);
                        EventBus.getDefault().post(new ModifyPhoneNumEvent(newPhone));
                        ToastUtils2.showToast(R.string.mine_modify_bind_phone_success, 1);
                        view.onActionDown();
                    }
                });
    }
}
