package cn.prilafen.android.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.prilafen.android.cash.bean.PayConfirmOutput;
import cn.prilafen.android.cash.bean.pay.PayConfirmInput;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayQueryOutput;
import cn.prilafen.android.cash.bean.pay.PayServiceParameter;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.bean.third.AliPayOrderOutput;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import testsupport.ServerRule;

/**
 * The cashier's requests through its own stack (NetLoader, Base64 bodies) against the stand-in
 * server: the pay-way layout, a card payment with the pay password, and that an order is paid only
 * when the server says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPaymentTest {
    @Rule public ServerRule server = new ServerRule();

    private FragmentActivity activity;
    private final PayRequester requester = new PayRequester();

    @Before
    public void signIn() {
        server.store().object("core.sessions").addProperty("tk-cash", "20001");
        AppConfig.setToken("tk-cash");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void layoutListsTheUsersWaysInTheCashiersOrder() throws Exception {
        PayLayoutOutput layout = load(CashierApi.cashierLayout, requester.buildPayLayoutInput("80001", 0, "", 0),
                new Result<PayLayoutOutput>() { }).value;
        assertEquals("59.90", layout.orderInfo.amount);

        List<PayWay> ways = requester.buildPayWayList(activity, layout.payWayList, 0, false);
        PayWay first = ways.get(0);
        assertEquals(6001, first.cardBinId);
        assertTrue(first.isSelected);
        // the card whose single limit is below the amount comes last, unavailable
        PayWay last = ways.get(ways.size() - 1);
        assertEquals(6002, last.cardBinId);
        assertFalse(last.isValid);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        Result<PayConfirmOutput> paid = load(CashierApi.pay, cardPay("80001", "000000"), new Result<PayConfirmOutput>() { });
        assertEquals(190021, paid.error.getErrorCode());

        assertEquals(0, load(CashierApi.payQuery, cardPay("80001", ""), new Result<PayQueryOutput>() { }).value.status);
    }

    @Test
    public void rightPasswordPaysAndTheQueryConfirmsIt() throws Exception {
        PayConfirmOutput paid = load(CashierApi.pay, cardPay("80001", "123456"), new Result<PayConfirmOutput>() { }).value;
        assertEquals(1, paid.status);
        assertNotNull(paid.outTradeNo);
        assertEquals(3, server.lastParams("/pas/api/cashier/pay").get("payVerifyType").getAsInt());

        PayQueryOutput query = load(CashierApi.payQuery, cardPay("80001", ""), new Result<PayQueryOutput>() { }).value;
        assertEquals(1, query.status);
        assertEquals(paid.outTradeNo, query.outTradeNo);
        // a paid order cannot be paid again
        assertEquals(190031, load(CashierApi.pay, cardPay("80001", "123456"), new Result<PayConfirmOutput>() { })
                .error.getErrorCode());
    }

    @Test
    public void theAppsWordOnAThirdPartyPaymentPaysNothing() throws Exception {
        PayWay ali = new PayWay();
        ali.payChannel = PayWay.PAY_CHANNEL_ALI;
        ali.payMethod = 2;
        AliPayOrderOutput order = load(CashierApi.channelOrder,
                requester.buildThirdPayOrderInput(ali, "80002", "", "129.00", 0, 0), new Result<AliPayOrderOutput>() { }).value;
        assertTrue(order.reqParam.contains(order.outTradeNo));

        load(CashierApi.synPayNotify, requester.buildThirdPayResultInput(ali, order.outTradeNo, "129.00", 1),
                new Result<Object>() { });
        assertEquals(0, load(CashierApi.payQuery, cardPay("80002", ""), new Result<PayQueryOutput>() { }).value.status);
    }

    private PayConfirmInput cardPay(String orderId, String password) {
        PayWay card = new PayWay();
        card.cardBinId = 6001;
        card.payChannel = PayWay.PAY_CHANNEL_BANK_UNION;
        card.payMethod = 1;
        card.payType = 1;
        PayServiceParameter parameter = new PayServiceParameter();
        parameter.orderId = orderId;
        parameter.payVerifyType = 3;
        parameter.password = password;
        return requester.buildPayConfirmInput(activity, card, parameter);
    }

    private <T> Result<T> load(CashierApi api, Object input, Result<T> result) throws Exception {
        NetLoader.loadData(activity, api, input, result);
        server.await(() -> result.done);
        return result;
    }

    /** A callback that keeps what came back; subclassed anonymously so that NetLoader sees T. */
    abstract static class Result<T> extends ResponseCallback<T> {
        boolean done;
        T value;
        ApiError error;

        @Override
        public void onSuccess(T data, boolean isCache) {
            value = data;
            done = true;
        }

        @Override
        public void onError(ApiError apiError) {
            error = apiError;
            done = true;
        }
    }
}
