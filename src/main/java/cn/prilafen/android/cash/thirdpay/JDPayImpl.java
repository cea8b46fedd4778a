/*
 * Parses payInfo into a JDPayOrderOutput and passes its orderId, merchant, appId and signData to
 * JDPayAuthor.author, with the context used as a CashPayBaseActivity.
 */
package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

import cn.prilafen.android.cash.activity.CashPayBaseActivity;
import cn.prilafen.android.cash.bean.third.JDPayOrderOutput;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;

public class JDPayImpl implements Payment {

    private Context context;

    public JDPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public void pay(String payInfo) {
        try {
            CashPayBaseActivity mActivity = (CashPayBaseActivity)context;
            JDPayOrderOutput orderOutput = JsonUtils.fromJson(payInfo, JDPayOrderOutput.class);
            // No event is posted here. A wrong context type, unparsable JSON, or a null payInfo
            // (Gson returns null, so the field access throws) is only logged.
            new com.jdpaysdk.author.JDPayAuthor().author(mActivity, orderOutput.orderId, orderOutput.merchant, orderOutput.appId, orderOutput.signData);
        } catch (Exception e) {
            LogUtils.error("JDPayImpl", e.getMessage());
        }

    }
}
