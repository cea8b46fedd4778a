package com.prilafen.hhmall.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.login.LoginFacade;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ui.LoginActivity;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** The SMS and messenger logins through the app's login screen and its presenter, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    @After
    public void forgetTheMessengersHost() {
        WXEntryActivity.hostActivity = null;
    }

    private LoginActivity open() {
        BaseConfig.setFlagged(true); // the launch page has run
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logsTheMemberInWithTheTextedCodeAndOpensHome() throws Exception {
        final LoginActivity login = open();
        ((EditText) login.findViewById(R.id.phone_input)).setText("13800000001");
        login.findViewById(R.id.verify_send).performClick();
        server.await(() -> server.store().object("core.smsCodes").has("13800000001"));
        String code = server.store().object("core.smsCodes").get("13800000001").getAsString();

        ((EditText) login.findViewById(R.id.verify_input)).setText(code);
        login.findViewById(R.id.login_button).performClick();
        server.await(() -> login.isFinishing());
        assertTrue(LoginFacade.isLogin());
        JsonElement member = server.store().object("core.sessions").get(LoginFacade.getToken());
        assertEquals("20001", member.getAsString());
        assertEquals("13800000001", LoginFacade.getPhoneNumber());
        assertEquals("HH20001", AppPrefs.getShareCode());
        assertTrue(HhMallLoginImp.isDriver());
        // the member is on the note whitelist: the community tab shows
        assertEquals(1, AppPrefs.getQueryWhite());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private long codesSent() {
        return server.requests().stream().filter(call -> call.path().endsWith("/main/ext/idCode")).count();
    }

    @Test
    public void aNewCodeCanBeAskedForOnlyAfterAMinute() throws Exception {
        final LoginActivity login = open();
        TextView send = login.findViewById(R.id.verify_send);
        String label = send.getText().toString();
        ((EditText) login.findViewById(R.id.phone_input)).setText("13800000001");
        send.performClick();
        server.await(() -> codesSent() == 1 && send.getText().toString().endsWith("s"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        send.performClick(); // still counting down: ignored
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, codesSent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(label, send.getText().toString());
        send.performClick();
        server.await(() -> codesSent() == 2);
    }

    @Test
    public void keepsTheUserOutWithAWrongCode() throws Exception {
        final LoginActivity login = open();
        ((EditText) login.findViewById(R.id.phone_input)).setText("13800000001");
        login.findViewById(R.id.verify_send).performClick();
        server.await(() -> server.store().object("core.smsCodes").has("13800000001"));
        ((EditText) login.findViewById(R.id.verify_input)).setText("0000");
        login.findViewById(R.id.login_button).performClick();
        server.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginFacade.isLogin());
        assertFalse(login.isFinishing());
    }
    @Test
    public void logsInWithTheMessengersCodeThroughTheCallbackScreen() throws Exception {
        // the messenger is installed: a package under its name with the signature the SDK checks
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.tencent.mm";
        messenger.signatures = new Signature[] {new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        JsonObject ids = new JsonObject();
        ids.addProperty("openId", "wx-open-20001");
        ids.addProperty("unionId", "wx-union-20001");
        server.store().object("core.wxCodes").add("wx-code-1", ids);

        final LoginActivity login = open();
        login.findViewById(R.id.login_wechat).performClick();
        // the messenger answers the auth request through the app's callback screen
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "wx-code-1";
        entry.onResp(answer);
        assertTrue(entry.isFinishing());

        server.await(() -> login.isFinishing());
        assertTrue(LoginFacade.isLogin());
        assertEquals("20001", server.store().object("core.sessions").get(LoginFacade.getToken()).getAsString());
        assertEquals("wx-open-20001", server.lastParams("/greatmart-web/api/member/ext/checkLogin").get("openId").getAsString());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
