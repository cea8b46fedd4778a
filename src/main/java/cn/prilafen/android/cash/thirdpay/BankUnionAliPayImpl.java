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
        com.chinaums.pppay.unify.c unipay = com.chinaums.pppay.unify.c.a(context);
        com.chinaums.pppay.unify.d request = new com.chinaums.pppay.unify.d();
        request.b = "02";
        request.a = payInfo;
        unipay.a(new com.chinaums.pppay.unify.b_2() {
            @Override
            public void a(String resultCode, String resultInfo) {
                handleResult(resultCode);
            }
        });
        unipay.a(request);
    }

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
