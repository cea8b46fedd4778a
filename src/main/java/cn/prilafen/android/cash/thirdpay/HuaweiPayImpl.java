/*
 * Parses payInfo as JSON into a Huawei PayReq, hands it to HMSAgent.Pay.pay, and turns the
 * callback's pay code into a ThirdPayResultEvent whose first value is 6.
 */
package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class HuaweiPayImpl implements Payment {

    private Context context;

    public HuaweiPayImpl(Context context) {
        this.context = context;
    }


    @Override
    public void pay(String payInfo) {
        try {
            // Gson maps payInfo fields onto PayReq by field name. A parse failure or a throw from
            // the pay call lands in the catch below, which only logs, so no event is posted.
            com.huawei.hms.support.api.entity.pay.PayReq payRequest = JsonUtils.fromJson(payInfo, com.huawei.hms.support.api.entity.pay.PayReq.class);
            LogUtils.debug("HuaweiPayImpl", payInfo);
            com.huawei.android.hms.agent.HMSAgent.Pay.pay(payRequest, new com.huawei.android.hms.agent.pay.handler.PayHandler() {
                @Override
                public void onResult(int pay, com.huawei.hms.support.api.pay.PayResultInfo payResult) {
                    LogUtils.debug("HuaweiPayImpl", "pay: onResult: pay code=" + pay);
                    // pay 为0则代表支付成功，30000为用户取消
                    if (pay == 0) {
                        EventBus.getDefault().post(new ThirdPayResultEvent(6, 1));
                    } else if (pay == 30000) {
                        EventBus.getDefault().post(new ThirdPayResultEvent(6, 5));
                    } else {
                        // Every code other than 0 and 30000 ends up here.
                        EventBus.getDefault().post(new ThirdPayResultEvent(6, 2));
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error("HuaweiPayImpl", e.getMessage());
        }
    }
}
