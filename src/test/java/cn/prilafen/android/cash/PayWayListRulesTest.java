package cn.prilafen.android.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayTopWay;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.model.PayRequester;
import cn.prilafen.android.cash.model.PayWayModel;

/** The order and default of the cashier's pay-way lists (PayRequester.buildPayWayList, PayWayModel.getStagePayWays). */
@RunWith(RobolectricTestRunner.class)
public class PayWayListRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PayRequester requester = new PayRequester();

    @Test
    public void availableFirstThenAddCardThenUnavailable() {
        PayWay expired = way(7, 145, false);
        List<PayWay> list = requester.buildPayWayList(context, Arrays.asList(
                top(1, way(1, 145, true), expired), top(2, way(0, 136, true))), 1, false);

        assertEquals(4, list.size());
        assertEquals(1, list.get(0).cardBinId);
        assertTrue(list.get(0).isSelected);               // first way not on the quota channel
        assertEquals(136, list.get(1).payChannel);
        assertTrue(list.get(2).isAddNewPay);               // bizId 1: "add a card" after the ways
        assertEquals(context.getString(R.string.cash_add_card_to_pay), list.get(2).bankName);
        assertEquals(expired, list.get(3));
        assertFalse(expired.isSelected);
    }

    @Test
    public void quotaIsDefaultOnlyWhenNothingElseIsAvailable() {
        PayWay quota = way(0, 141, true);
        List<PayWay> list = requester.buildPayWayList(context, Arrays.asList(top(4, quota)), 0, false);
        assertEquals(1, list.size());
        assertTrue(quota.isDefault && quota.isSelected);

        PayWay quota2 = way(0, 141, true);
        PayWay card = way(3, 145, true);
        requester.buildPayWayList(context, Arrays.asList(top(4, quota2), top(1, card)), 0, false);
        assertFalse(quota2.isSelected);
        assertTrue(card.isSelected);
    }

    @Test
    public void fourCreditCardsOfferNoFifth() {
        PayLayoutOutput layout = new PayLayoutOutput();
        layout.payWayList = Arrays.asList(top(7, way(1, 145, true), way(2, 145, true), way(3, 145, true)));
        List<PayWay> three = new PayWayModel(context).getStagePayWays(layout);
        assertEquals(4, three.size());
        assertTrue(three.get(3).isAddNewPay);

        layout.payWayList.get(0).payWayInfoList.add(way(4, 145, false));
        List<PayWay> four = new PayWayModel(context).getStagePayWays(layout);
        assertEquals(4, four.size());
        assertFalse(four.get(3).isAddNewPay);
    }

    @Test
    public void noLayoutNoList() {
        assertNull(requester.buildPayWayList(context, new ArrayList<PayTopWay>(), 0, false));
    }

    private static PayTopWay top(int payType, PayWay... ways) {
        PayTopWay top = new PayTopWay();
        top.payType = payType;
        top.openFlag = true;
        top.payWayInfoList = new ArrayList<>(Arrays.asList(ways));
        return top;
    }

    private static PayWay way(int cardBinId, int channel, boolean valid) {
        PayWay way = new PayWay();
        way.cardBinId = cardBinId;
        way.payChannel = channel;
        way.isValid = valid;
        return way;
    }
}
