/*
 * Sends an Alipay-channel payment through UnifyPayPlugin and posts a ThirdPayResultEvent for its
 * result code, using the same code-to-event table as AliPayImpl. The Alipay install check runs
 * first and posts (2, 4) when it fails.
 */
package cn.prilafen.android.cash.thirdpay;

import android.content.Context;
import android.text.TextUtils;

import cn.prilafen.android.cash.event.ThirdPayResultEvent;

import org.greenrobot.eventbus.EventBus;

public class BankUnionAliPayImpl implements Payment {

    private Context context;

    public BankUnionAliPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public void pay(String payInfo) {
        if (!PayAppUtils.ensureAlipayInstalled(context)) {
            EventBus.getDefault().post(new ThirdPayResultEvent(2, 4));
            return;
        }
        com.chinaums.pppay.unify.UnifyPayPlugin unipay = com.chinaums.pppay.unify.UnifyPayPlugin.getInstance(context);
        com.chinaums.pppay.unify.UnifyPayRequest request = new com.chinaums.pppay.unify.UnifyPayRequest();
        request.payChannel = "02";
        request.payData = payInfo;
        // The listener is set before sendPayRequest so the result reaches handleResult. Only
        // resultCode is read; resultInfo is ignored.
        unipay.setListener(new com.chinaums.pppay.unify.UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                handleResult(resultCode);
            }
        });
        unipay.sendPayRequest(request);
    }

    /**
     * 9000, 8000 and 6001 map to (2, 1), (2, 3) and (3, 5). Any other code, null included, posts
     * (2, 2).
     */
    private void handleResult(String resultStatus) {
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            EventBus.getDefault().post(new ThirdPayResultEvent(2, 1));
        } else if (TextUtils.equals(resultStatus, "8000")) {
            EventBus.getDefault().post(new ThirdPayResultEvent(2, 3));
        } else if (TextUtils.equals(resultStatus, "6001")) {
            EventBus.getDefault().post(new ThirdPayResultEvent(3, 5));
        } else {
            EventBus.getDefault().post(new ThirdPayResultEvent(2, 2));
        }
    }

}
