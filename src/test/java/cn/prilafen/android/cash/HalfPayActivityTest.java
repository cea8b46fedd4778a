package cn.prilafen.android.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.prilafen.android.cash.activity.FullCreditCardPayActivity;
import cn.prilafen.android.cash.activity.HalfPayActivity;
import cn.prilafen.android.cash.adapter.PayWayAdapter;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.component.PaySdkParameter;
import cn.prilafen.android.lib.base.BaseConfig;
import testsupport.ServerRule;

/**
 * The cashier sheet as the host opens it (HalfPayActivity with pay_sdk_parameter): it loads the
 * order's pay ways, the user pays by card with the pay password, and the host hears of the
 * payment only once the stand-in server has paid the order.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfPayActivityTest {
    @Rule public ServerRule server = new ServerRule();

    private final List<PayResult> results = new ArrayList<>();
    private ActivityController<HalfPayActivity> controller;
    private HalfPayActivity activity;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-cash", "20001");

        PaySdkParameter parameter = new PaySdkParameter();
        parameter.bizOrderId = "80001";
        parameter.prePayOrderId = "pre-80001";
        parameter.token = "tk-cash";
        parameter.phoneNumber = "13800000001";
        BfPaySdkConfig config = new BfPaySdkConfig(parameter, new PayCallBack() {
            @Override
            public void payResult(PayResult result) {
                results.add(result);
            }

            @Override
            public void jumpOtherPage(Object page) {
            }
        });
        Intent intent = new Intent(app, HalfPayActivity.class).putExtra("pay_sdk_parameter", config);
        controller = Robolectric.buildActivity(HalfPayActivity.class, intent).setup();
        activity = controller.get();
        await(() -> server.lastParams("/pas/api/cashier/getLayout") != null
                && activity.findViewById(R.id.tv_submit) != null && activity.findViewById(R.id.tv_submit).isShown());
    }

    @After
    public void close() {
        // pauses the sheet, which leaves the event bus
        controller.pause().stop().destroy();
    }

    @Test
    public void paysByCardWithThePasswordAndReportsTheServersResult() throws Exception {
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> isShown(R.id.et_pay_password));
        assertEquals("6001", server.lastParams("/pas/api/cashier/payCheck").get("targetBankId").getAsString());

        ((EditText) activity.findViewById(R.id.et_pay_password)).setText("123456");
        await(() -> !results.isEmpty());

        PayResult result = results.get(0);
        assertEquals(0, result.status);
        String paidAs = server.store().object("cash.orders").getAsJsonObject("80001").get("outTradeNo").getAsString();
        assertEquals(paidAs, result.outTradeNo);
        assertEquals(1, server.store().object("cash.orders").getAsJsonObject("80001").get("status").getAsInt());
    }

    @Test
    public void aWrongPasswordPaysNothing() throws Exception {
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> isShown(R.id.et_pay_password));
        ((EditText) activity.findViewById(R.id.et_pay_password)).setText("000000");
        await(() -> server.lastParams("/pas/api/cashier/pay") != null);
        idle(2000);

        assertTrue(results.isEmpty());
        assertEquals(0, server.store().object("cash.orders").getAsJsonObject("80001").get("status").getAsInt());
        assertEquals(1, server.store().object("cash.accounts").getAsJsonObject("20001").get("passwordTries").getAsInt());
    }

    @Test
    public void aWrongSmsCodeIsAskedForAgain() throws Exception {
        server.store().object("cash.accounts").getAsJsonObject("20001").addProperty("smsCodeType", 1);
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> isShown(R.id.et_pay_password));
        ((EditText) activity.findViewById(R.id.et_pay_password)).setText("123456");
        await(() -> isShown(R.id.et_sms_code));
        View page = activity.findViewById(R.id.et_sms_code);
        ((EditText) page).setText("000000");
        while (page.findViewById(R.id.tv_submit) == null) {
            page = (View) page.getParent();   // up to the SMS page's own confirm button
        }
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> server.lastParams("/pas/api/cashier/pay").get("payVerifyType").getAsInt() == 4);
        idle(2000);

        assertTrue(isShown(R.id.et_sms_code));
        assertEquals(0, server.store().object("cash.orders").getAsJsonObject("80001").get("status").getAsInt());
    }

    @Test
    public void aCardThatNeedsItsSecurityCodeIsPaidOnTheCreditCardScreen() throws Exception {
        // the pay way row lists the cards; the CCB card (6003) needs its security code
        activity.findViewById(R.id.li_pay_way_change).performClick();
        await(() -> isShown(R.id.card_list));
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.card_list);
        PayWayAdapter adapter = (PayWayAdapter) cards.getAdapter();
        int card = 0;
        while (adapter.getPayWay(card).cardBinId != 6003) {
            card++;
        }
        cards.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        await(() -> isShown(R.id.tv_submit));
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent credit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FullCreditCardPayActivity.class.getName(), credit.getComponent().getClassName());

        controller.pause();
        ActivityController<FullCreditCardPayActivity> creditController =
                Robolectric.buildActivity(FullCreditCardPayActivity.class, credit).setup();
        FullCreditCardPayActivity creditPay = creditController.get();
        // its own password check has been answered (its loading dialog is gone)
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) creditPay.findViewById(R.id.et_safe_code_tip)).setText("321");
        creditPay.findViewById(R.id.btn_confirm).performClick();
        await(() -> creditPay.findViewById(R.id.et_pay_password) != null && creditPay.findViewById(R.id.et_pay_password).isShown());
        ((EditText) creditPay.findViewById(R.id.et_pay_password)).setText("123456");
        await(() -> !results.isEmpty());

        assertEquals(0, results.get(0).status);
        assertEquals("321", server.lastParams("/pas/api/cashier/pay").get("creditCVV").getAsString());
        creditController.pause().stop().destroy();
        controller.resume();
    }

    @Test
    public void backOnTheFirstPageCancelsWithoutPaying() throws Exception {
        activity.onBackPressed();
        assertEquals(-2, results.get(0).status);
        assertTrue(activity.isFinishing());
        assertEquals(0, server.store().object("cash.orders").getAsJsonObject("80001").get("status").getAsInt());
    }

    private boolean isShown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Runs the main looper, moving its clock on (the sheet's animations), until done holds. */
    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
            Thread.sleep(10);
        }
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
