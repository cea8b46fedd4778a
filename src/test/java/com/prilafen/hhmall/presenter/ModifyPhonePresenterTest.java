package com.prilafen.hhmall.presenter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.view.IModifyPhoneView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** The phone change: a code to the bound phone proves the owner, a code to the new phone moves the account. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhonePresenterTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    private int countDowns;
    private int steps;
    private ModifyPhonePresenter presenter;

    @Before
    public void signedInAs20001() {
        server.store().object("core.sessions").addProperty("tk-p", "20001");
        LoginFacade.setToken("tk-p");
        LoginFacade.setPhoneNumber("13800000001");
        LoginFacade.setLogin(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new ModifyPhonePresenter(host, new IModifyPhoneView() {
            @Override
            public void startCountDown() {
                countDowns++;
            }

            @Override
            public void onActionDown() {
                steps++;
            }
        });
    }

    private String textedCode(String phone, int type) throws Exception {
        int before = countDowns;
        presenter.sendVerifyCode(phone, type);
        server.await(() -> countDowns > before);
        return server.store().object("core.smsCodes").get(phone).getAsString();
    }

    /** The text of the app's own toast (a view with a label). */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        return latest == null ? null : ((TextView) latest.getView().findViewById(R.id.toast_label_view)).getText().toString();
    }

    private String serverPhone() {
        return server.store().list("core.users").get(0).getAsJsonObject()
                .getAsJsonObject("baseInfo").get("phoneNumber").getAsString();
    }

    @Test
    public void movesTheAccountToTheNewPhone() throws Exception {
        presenter.verifyIdCode("13800000001", textedCode("13800000001", 8));
        server.await(() -> steps == 1);
        presenter.changePhone("13900000009", textedCode("13900000009", 9));
        server.await(() -> steps == 2);
        assertEquals("13900000009", LoginFacade.getPhoneNumber());
        assertEquals("13900000009", serverPhone());
    }

    @Test
    public void aWrongCodeKeepsThePhone() throws Exception {
        textedCode("13800000001", 8);
        presenter.verifyIdCode("13800000001", "0000");
        server.await(() -> "验证码错误".equals(toast()));
        presenter.changePhone("13900000009", textedCode("13900000009", 9));
        server.await(() -> "请先验证原手机号".equals(toast()));
        assertEquals(0, steps);
        assertEquals("13800000001", LoginFacade.getPhoneNumber());
        assertEquals("13800000001", serverPhone());
    }
}
