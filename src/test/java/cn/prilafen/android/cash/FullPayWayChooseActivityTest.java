package cn.prilafen.android.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.galtaria.app.a_2;

import cn.prilafen.android.cash.activity.FullCreditCardPayActivity;
import cn.prilafen.android.cash.activity.FullPayWayChooseActivity;
import cn.prilafen.android.cash.activity.FullStagePayActivity;
import cn.prilafen.android.cash.activity.GroupPayActivity;
import cn.prilafen.android.cash.adapter.FullBankChooseAdapter;
import cn.prilafen.android.cash.adapter.FullPayWayAdapter;
import cn.prilafen.android.cash.component.BfPaySdkConfig;
import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.component.PaySdkParameter;
import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.lib.base.BaseConfig;
import server.CashHandlers;
import server.Envelope;
import testsupport.ServerRule;

/**
 * The full-screen cashier (FullPayWayChooseActivity, opened with pay_sdk_parameter): it lists the
 * order's pay ways, pays with the default card and the pay password, and hands the host the
 * result that the stand-in server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class FullPayWayChooseActivityTest {
    @Rule public ServerRule server = new ServerRule();

    private final List<PayResult> results = new ArrayList<>();
    private ActivityController<FullPayWayChooseActivity> controller;
    private FullPayWayChooseActivity activity;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-cash", "20001");
        PaySdkParameter parameter = new PaySdkParameter();
        parameter.bizOrderId = "80002";
        parameter.prePayOrderId = "pre-80002";
        parameter.token = "tk-cash";
        BfPaySdkConfig config = new BfPaySdkConfig(parameter, new PayCallBack() {
            @Override
            public void payResult(PayResult result) {
                results.add(result);
            }

            @Override
            public void jumpOtherPage(Object page) {
            }
        });
        Intent intent = new Intent(app, FullPayWayChooseActivity.class).putExtra("pay_sdk_parameter", config);
        controller = Robolectric.buildActivity(FullPayWayChooseActivity.class, intent).setup();
        activity = controller.get();
        // the layout's answer has been shown (the request alone may still be on its way back)
        RecyclerView ways = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        await(() -> server.lastParams("/pas/api/cashier/getLayout") != null && isShown(R.id.btn_confirm)
                && ways.getAdapter() != null && ways.getAdapter().getItemCount() > 0);
    }

    private boolean stopped;

    @After
    public void close() {
        if (!stopped) {
            controller.pause().stop();
        }
        controller.destroy();
    }

    @Test
    public void paysWithTheDefaultCardAndThePassword() throws Exception {
        activity.findViewById(R.id.btn_confirm).performClick();
        await(() -> isShown(R.id.et_pay_password));
        ((EditText) activity.findViewById(R.id.et_pay_password)).setText("123456");
        await(() -> !results.isEmpty());

        assertEquals(0, results.get(0).status);
        assertEquals(1, server.store().object("cash.orders").getAsJsonObject("80002").get("status").getAsInt());
        assertEquals(6001, server.lastParams("/pas/api/cashier/pay").get("bankCardId").getAsInt());
    }

    @Test
    public void theCombinedPaymentsSmsPageAsksForAWrongCodeAgainAndANewCodeStartsANewRound() throws Exception {
        // the balance way (20.00 of 129.00) leads to the combined payment
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        FullPayWayAdapter ways = (FullPayWayAdapter) list.getAdapter();
        int position = 0;
        while (ways.getPayWay(position).payType != 8) {
            position++;
        }
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupPayActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop();
        stopped = true;
        ActivityController<GroupPayActivity> group = Robolectric.buildActivity(GroupPayActivity.class, next).setup();
        GroupPayActivity groupPay = group.get();
        await(() -> server.lastParams("/pas/api/cashier/payCheck") != null);

        // its card part (calculateCashAmount) is a hidden string, so the server refuses its payment:
        // the SMS page gets the pay answers as the presenter hands them on
        groupPay.onWayPassSuccess("sms-1");
        idle();
        EditText code = (EditText) groupPay.findViewById(R.id.et_sms_code);
        code.setText("000000");
        groupPay.onWayError("sms-1");   // a wrong code: asked for again, from an empty field
        assertTrue(isShown(groupPay, R.id.tv_error_message));
        assertEquals("", code.getText().toString());
        code.setText("111111");
        groupPay.findViewById(R.id.tv_send_code).performClick();   // a code sent again: a new round
        await(() -> server.lastParams("/pas/api/cashier/getSmsCode") != null && !isShown(groupPay, R.id.tv_error_message));
        assertEquals("", code.getText().toString());
        group.pause().stop().destroy();
    }

    @Test
    public void theCreditQuotaOpensTheInstalmentScreen() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        FullPayWayAdapter ways = (FullPayWayAdapter) list.getAdapter();
        int position = 0;
        while (ways.getPayWay(position).payType != 4) {
            position++;
        }
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        ShadowActivity.IntentForResult stage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FullStagePayActivity.class.getName(), stage.intent.getComponent().getClassName());

        // PayPresenter2 puts its extras under blank keys (hidden strings): the screen gets none and closes
        FullStagePayActivity stagePay = Robolectric.buildActivity(FullStagePayActivity.class, stage.intent).setup().get();
        assertTrue(stagePay.isFinishing());
        assertEquals(stagePay.getString(R.string.cash_parameter_is_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardThatNeedsItsSecurityCodeOpensTheCreditCardScreen() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        FullPayWayAdapter ways = (FullPayWayAdapter) list.getAdapter();
        int position = 0;
        while (ways.getPayWay(position).payType != 1) {
            position++;
        }
        // the card row's "change card" opens the list of the user's cards
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_select_type).performClick();
        idle();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.card_list);
        FullBankChooseAdapter cardAdapter = (FullBankChooseAdapter) cards.getAdapter();
        int card = 0;
        while (cardAdapter.getPayWay(card).cardBinId != 6003) {
            card++;
        }
        cards.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        idle();
        activity.findViewById(R.id.btn_confirm).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult credit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FullCreditCardPayActivity.class.getName(), credit.intent.getComponent().getClassName());
        // its extras go under PayPresenter2's blank keys (hidden strings): it closes for lack of them
        assertTrue(Robolectric.buildActivity(FullCreditCardPayActivity.class, credit.intent).setup().get().isFinishing());
    }

    @Test
    public void aThirdPartyWayIsPaidOnlyWhenTheServerSaysSo() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        FullPayWayAdapter ways = (FullPayWayAdapter) list.getAdapter();
        int position = 0;
        while (ways.getPayWay(position).payType != 3) {
            position++;
        }
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();

        // the server's order for the messenger's pay SDK, which is not installed here
        await(() -> activity.getString(R.string.cash_wechat_not_install).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(137, server.lastParams("/pas/api/cashier/channelOrder").get("payChannel").getAsInt());

        // the messenger's pay screen (WXPayEntryActivity) says paid: the cashier reports it and asks the server
        EventBus.getDefault().post(new ThirdPayResultEvent(3, 1));
        await(() -> server.lastParams("/pas/api/cashier/synPayNotify") != null && queries() > 10);
        idle();
        assertTrue(results.isEmpty());
        assertEquals(0, server.store().object("cash.orders").getAsJsonObject("80002").get("status").getAsInt());
    }

    @Test
    public void theCountdownRunsForTheOrdersRemainingSeconds() {
        // the order has 1800 seconds left; five of them pass: 29:5x
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("29", text(R.id.tv_minute_one) + text(R.id.tv_minute_two));
    }

    @Test
    public void eachPaySdkWayCanBeChosenAndAnswersUnpaid() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        FullPayWayAdapter ways = (FullPayWayAdapter) list.getAdapter();
        // UnionPay (ChinaUMS), Huawei, JD and BestPay: payType and payChannel
        for (int[] sdk : new int[][]{{2, 145}, {6, 146}, {9, 147}, {11, 148}}) {
            int position = 0;
            while (ways.getPayWay(position).payType != sdk[0] || ways.getPayWay(position).payChannel != sdk[1]) {
                position++;
            }
            list.scrollToPosition(position);
            idle();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_bank_root_view).performClick();
            activity.findViewById(R.id.btn_confirm).performClick();
            await(() -> server.lastParams("/pas/api/cashier/channelOrder") != null
                    && server.lastParams("/pas/api/cashier/channelOrder").get("payChannel").getAsInt() == sdk[1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // the confirm button's debounce
        }
        // the last, BestPay, opened its wallet (which answers unpaid)
        assertEquals(a_2.PayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(results.isEmpty());
        assertEquals(0, server.store().object("cash.orders").getAsJsonObject("80002").get("status").getAsInt());
    }

    @Test
    public void theCheckoutLearnsThatTheHuaweiPaymentWasCancelled() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
        FullPayWayAdapter ways = (FullPayWayAdapter) list.getAdapter();
        int position = 0;
        while (ways.getPayWay(position).payType != 6) {
            position++;
        }
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        // the pay SDK answers cancelled
        await(() -> activity.getString(R.string.cash_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aCodeSentAgainStartsANewRoundOnTheSmsPage() throws Exception {
        server.store().object("cash.accounts").getAsJsonObject("20001").addProperty("smsCodeType", 1);
        activity.findViewById(R.id.btn_confirm).performClick();
        await(() -> isShown(R.id.et_pay_password));
        ((EditText) activity.findViewById(R.id.et_pay_password)).setText("123456");
        await(() -> isShown(R.id.et_sms_code));
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText("111111");

        activity.findViewById(R.id.tv_send_code).performClick();
        await(() -> server.lastParams("/pas/api/cashier/getSmsCode") != null && !isLoadingShown());
        assertEquals("", text(R.id.et_sms_code));
    }

    @Test
    public void aLayoutWithoutOrderInfoListsItsWaysAndOneCanBeChosen() throws Exception {
        server.server().on("/pas/api/cashier/getLayout", call -> Envelope.ok(new JsonParser().parse("{\"payWayList\":[{\"payType\":3,"
                + "\"openFlag\":true,\"payWayInfoList\":[{\"bankName\":\"微信支付\",\"payChannel\":137,\"payMethod\":3,\"isValid\":true}]},"
                + "{\"payType\":8,\"combinedPayType\":\"1\",\"openFlag\":true,\"payWayInfoList\":[{\"bankName\":\"返现余额\",\"payMethod\":8,\"isValid\":true}]}]}")));
        ActivityController<FullPayWayChooseActivity> first = controller.pause().stop();
        try {
            // the page opened again: its first layout has no order info
            controller = Robolectric.buildActivity(FullPayWayChooseActivity.class, activity.getIntent()).setup();
            activity = controller.get();
            await(() -> activity.findViewById(R.id.rv_pay_way_list) != null
                    && ((RecyclerView) activity.findViewById(R.id.rv_pay_way_list)).getAdapter().getItemCount() == 2);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pay_way_list);
            idle();
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_bank_root_view).performClick();
            assertFalse(isShown(R.id.rl_remain_time));
            idle();
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_bank_root_view).performClick();
        } finally {
            new CashHandlers().register(server.server());
            first.destroy();
        }
    }

    private boolean isLoadingShown() {
        View loading = activity.findViewById(R.id.lav_normal_loading);
        return loading != null && loading.getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int queries() {
        int count = 0;
        for (server.Call call : server.requests()) {
            if (call.path().equals("/pas/api/cashier/payQuery")) {
                count++;
            }
        }
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private boolean isShown(int id) {
        return isShown(activity, id);
    }

    private static boolean isShown(android.app.Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                        + "; answered: " + server.requests());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
