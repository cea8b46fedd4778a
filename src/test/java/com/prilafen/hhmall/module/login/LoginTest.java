package com.prilafen.hhmall.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.prilafen.android.event.database.EventStore;
import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.dialog.BindPhoneNumberDialog;
import com.prilafen.hhmall.dialog.PhoneNumberAlreadyBindDialog;
import com.prilafen.hhmall.ui.InvitationCodeActivity;

import com.prilafen.hhmall.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import start.AppStart;
import testsupport.ServerRule;

/**
 * The login screens against the stand-in server: SMS login from the entry screen to home, binding a
 * phone to a new messenger account, and the checks and error codes the phone screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule public ServerRule server = new ServerRule();

    private static final String TAG = "LoginWithPhoneNumberActivity";
    private static final String CODE_PATH = "/greatmart-web/api/main/ext/idCode";
    private static final String LOGIN_PATH = "/greatmart-web/api/member/ext/checkLogin";

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    private ActivityController<LoginWithPhoneNumberActivity> phone;   // the last phone screen's

    private LoginWithPhoneNumberActivity phoneScreen(Intent intent) {
        phone = Robolectric.buildActivity(LoginWithPhoneNumberActivity.class, intent).setup();
        return phone.get();
    }

    private void type(LoginWithPhoneNumberActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginFromTheEntryScreenEndsAtHome() throws Exception {
        LoginActivityV2 entry = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        entry.findViewById(R.id.login_page_phone_number_login_button).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(0, next.getIntExtra(IntentKeys.loginPhoneTypeExtra, -1));

        final LoginWithPhoneNumberActivity screen = phoneScreen(next);
        type(screen, R.id.login_with_phone_number_page_number_editText, "13800000001");
        screen.findViewById(R.id.login_with_phone_number_page_send_verify_code_button).performClick();
        server.await(() -> server.store().object("core.smsCodes").has("13800000001"));
        assertEquals(2, server.lastParams(CODE_PATH).get("type").getAsInt());

        type(screen, R.id.login_with_phone_number_page_verify_code_editText,
                server.store().object("core.smsCodes").get("13800000001").getAsString());
        screen.findViewById(R.id.login_with_phone_number_page_submit_button).performClick();
        server.await(screen::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginFacade.isLogin());
        assertEquals("13800000001", server.lastParams(LOGIN_PATH).get("phoneNumber").getAsString());
    }

    @Test
    public void messengerLoginWantsTheProtocolTickedAndEndsWithTheSignInsAnswer() throws Exception {
        LoginActivityV2 entry = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        entry.findViewById(R.id.login_page_wechat_login_button).performClick();
        assertEquals("请先同意平台协议", ShadowToast.getTextOfLatestToast());

        // the messenger's sign-in stand-in answers cancelled (taps a second apart: the button ignores double taps)
        entry.findViewById(R.id.login_page_phone_protocol_layout).performClick();
        Thread.sleep(600);
        entry.findViewById(R.id.login_page_wechat_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams(LOGIN_PATH));
    }

    @Test
    public void phoneScreenChecksTheNumberAndCodeLengthBeforeAsking() {
        LoginWithPhoneNumberActivity screen = phoneScreen(new Intent());
        type(screen, R.id.login_with_phone_number_page_number_editText, "1380000000");
        screen.findViewById(R.id.login_with_phone_number_page_send_verify_code_button).performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.login_with_phone_number_page_number_editText, "13800000001");
        type(screen, R.id.login_with_phone_number_page_verify_code_editText, "123");
        screen.findViewById(R.id.login_with_phone_number_page_submit_button).performClick();
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastParams(CODE_PATH));
        assertNull(server.lastParams(LOGIN_PATH));
    }

    @Test
    public void unregisteredNumberOffersTheMessengerBinding() throws Exception {
        final LoginWithPhoneNumberActivity screen = phoneScreen(new Intent());
        type(screen, R.id.login_with_phone_number_page_number_editText, "13900000009");
        screen.findViewById(R.id.login_with_phone_number_page_send_verify_code_button).performClick();
        server.await(() -> screen.getSupportFragmentManager().findFragmentByTag(TAG) != null);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(TAG) instanceof BindPhoneNumberDialog);
    }

    /** Binds the phone to a new messenger account on the phone screen in mode 1, with the SMS code that the server sent. */
    private LoginWithPhoneNumberActivity bind(String phone) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.loginPhoneTypeExtra, 1);
        intent.putExtra(IntentKeys.openIdExtra, "wx-open-new");
        intent.putExtra(IntentKeys.unionIdExtra, "wx-union-new");
        final LoginWithPhoneNumberActivity screen = phoneScreen(intent);
        type(screen, R.id.login_with_phone_number_page_number_editText, phone);
        screen.findViewById(R.id.login_with_phone_number_page_send_verify_code_button).performClick();
        server.await(() -> server.store().object("core.smsCodes").has(phone));
        assertEquals(3, server.lastParams(CODE_PATH).get("type").getAsInt());

        type(screen, R.id.login_with_phone_number_page_verify_code_editText,
                server.store().object("core.smsCodes").get(phone).getAsString());
        screen.findViewById(R.id.login_with_phone_number_page_submit_button).performClick();
        return screen;
    }

    @Test
    public void bindingAFreshNumberRegistersTheMemberAndAsksForTheInviter() throws Exception {
        final LoginWithPhoneNumberActivity screen = bind("13900000009");
        server.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("PHONE_NUMBER"));
        assertEquals("3", server.lastParams(LOGIN_PATH).get("type").getAsString());
        assertEquals("wx-open-new", server.lastParams(LOGIN_PATH).get("openId").getAsString());
    }

    @Test
    public void bindingANumberOfAnotherAccountShowsTheAlreadyBoundDialog() throws Exception {
        final LoginWithPhoneNumberActivity screen = bind("13800000001");
        server.await(() -> screen.getSupportFragmentManager().findFragmentByTag(TAG) != null);

        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(TAG) instanceof PhoneNumberAlreadyBindDialog);
        assertFalse(LoginFacade.isLogin());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theAlreadyBoundDialogClosesWhenARotationLosesItsButtonsListener() throws Exception {
        final LoginWithPhoneNumberActivity screen = bind("13800000001");
        server.await(() -> screen.getSupportFragmentManager().findFragmentByTag(TAG) != null);

        LoginWithPhoneNumberActivity rotated = phone.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void theEntryScreensLeaveIsRecordedOnceWithItsDuration() throws Exception {
        // EventStore.instance outlives each test's app: a new store for this one
        java.lang.reflect.Field store = EventStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        Robolectric.buildActivity(LoginActivityV2.class).setup().pause();
        Thread.sleep(500);   // the dispatcher stores the pages on its own thread

        List<Long> durations = new ArrayList<>();
        for (JSONObject row : EventStore.getInstance().queryEvents()) {
            JSONObject page = row.optJSONObject("pageInfo");
            if (page != null && "1020100009".equals(page.optString("pageId"))) {
                durations.add(page.getLong("duration"));
            }
        }
        assertEquals(1, durations.size());
        assertTrue(durations.get(0) < 60000);
    }

    @Test
    public void aNewMembersSmsLoginReachesTheInvitationCodeScreenWithNoDialog() {
        server.store().list("core.users").get(1).getAsJsonObject().addProperty("isNewUser", 1);
        AppStart start = new AppStart(null).launch();
        start.passGuide();
        start.logIn(AppStart.SEEDED_PHONE);
        assertTrue(start.top() instanceof InvitationCodeActivity);
        assertFalse(start.visibleTexts().toString(), start.visibleTexts().contains("登录已失效，请重新登录"));
    }
}
