package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.activity.PayPasswordVerifyActivity;
import cn.prilafen.android.lib.base.beans.LibPayInfo;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginProvider;
import testsupport.ServerRule;

/**
 * The pay-password sheet: the six digits typed go (as their digest) to the stand-in server, which
 * checks them against the signed-in member's pay password; right closes the sheet with RESULT_OK,
 * wrong shows the server's tip with the tries left.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordVerifyTest {
    @Rule public ServerRule server = new ServerRule();

    private ActivityController<PayPasswordVerifyActivity> controller;

    @Before
    public void signIn() {
        server.store().object("core.sessions").add("tk-pay", new JsonPrimitive("20001"));
        LoginFacade.init((LoginProvider) Proxy.newProxyInstance(LoginProvider.class.getClassLoader(),
                new Class<?>[]{LoginProvider.class}, (proxy, method, args) ->
                        "isLogin".equals(method.getName()) ? (Object) true
                                : "getToken".equals(method.getName()) ? "tk-pay" : null));
        LibPayInfo payInfo = new LibPayInfo();
        payInfo.payMoney = "99.00";
        controller = Robolectric.buildActivity(PayPasswordVerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordVerifyActivity.class).putExtra("pay_info", payInfo))
                .setup();
    }

    @After
    public void signOut() {
        LoginFacade.init(null);
    }

    private void type(String password) {
        ((EditText) controller.get().findViewById(R.id.et_verification_code_input)).setText(password);
    }

    @Test
    public void rightPasswordClosesTheSheetWithOk() throws Exception {
        PayPasswordVerifyActivity activity = controller.get();
        type("123456");
        server.await(() -> server.requests().size() > 0 && activity.findViewById(R.id.lib_animation_success).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("e10adc3949ba59abbe56e057f20f883e",
                server.lastParams("/tnp/app/member/pay-pwd/check").get("password").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheTriesLeft() throws Exception {
        PayPasswordVerifyActivity activity = controller.get();
        TextView tip = activity.findViewById(R.id.tv_password_tip);
        type("111111");
        server.await(() -> tip.getText().length() > 0);

        assertEquals("支付密码错误，还可以输入2次", tip.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theOrderPageShowsItsButtonAndTheCardsToChoose() throws Exception {
        controller.pause();
        LibPayInfo payInfo = new LibPayInfo();
        payInfo.payMoney = "99.00";
        payInfo.pageType = 1;   // the order page with its payment first
        PayPasswordVerifyActivity sheet = Robolectric.buildActivity(PayPasswordVerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordVerifyActivity.class).putExtra("pay_info", payInfo))
                .setup().get();
        TextView money = sheet.findViewById(R.id.tv_order_money);
        server.await(() -> money.getText().length() > 0);
        assertEquals("确认付款", ((TextView) sheet.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("招商银行储蓄卡(1234)", ((TextView) sheet.findViewById(R.id.tv_way_right_text)).getText().toString());

        // 付款方式 lists the member's two cards and the row to add one; the card tapped is the one shown
        sheet.findViewById(R.id.rl_way).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = sheet.findViewById(R.id.recycler_payment);
        assertEquals(3, cards.getAdapter().getItemCount());
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("建设银行储蓄卡(5678)", ((TextView) sheet.findViewById(R.id.tv_way_right_text)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.sdv_payment_icon).getVisibility());
    }
}
