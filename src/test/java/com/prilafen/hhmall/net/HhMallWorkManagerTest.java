package com.prilafen.hhmall.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.login.LoginActivityV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;

/** A request through the app's stack: typed by its callback; a lost session logs the user out and offers the login page. */
@RunWith(RobolectricTestRunner.class)
public class HhMallWorkManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Object[] outcome = new Object[1];

    private void requestUserInfo(String token) throws Exception {
        LoginFacade.setToken(token);
        LoginFacade.setLogin(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HhMallWorkManager.startRequest(activity, MainApi.userInfo, new BaseApiParamsInput(), new ResultCallback<UserBaseInfoBean>() {
            @Override
            public void onSuccess(UserBaseInfoBean result, boolean cached) {
                outcome[0] = result;
            }

            @Override
            public void onError(ApiError error) {
                outcome[0] = error;
            }
        });
        server.await(() -> outcome[0] != null);
    }

    @Test
    public void answersTheSessionsUserAsTheCallbacksType() throws Exception {
        server.store().object("core.sessions").addProperty("tk-9", "20001");
        requestUserInfo("tk-9");
        UserBaseInfoBean user = (UserBaseInfoBean) outcome[0];
        assertEquals(20001L, user.getMemberId());
        assertEquals(1, user.getLevel());
    }

    @Test
    public void logsOutWhenTheServerNoLongerKnowsTheSession() throws Exception {
        requestUserInfo("tk-gone");
        ApiError error = (ApiError) outcome[0];
        assertEquals(91030004, error.getErrorCode());
        // the re-login prompt has taken the message, and the local login is gone
        assertEquals("", error.getErrorMsg());
        assertFalse(LoginFacade.isLogin());
        // going on from the prompt opens the app's login page
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityV2.class.getName(), login.getComponent().getClassName());
    }
}
