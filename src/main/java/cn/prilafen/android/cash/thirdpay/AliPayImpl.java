/*
 * Runs an Alipay payment and reports the outcome as a ThirdPayResultEvent on the default EventBus.
 * pay first checks that Alipay is installed, then calls PayTask.payV2 on a new thread. The result
 * map travels in a what=1 Message to AliPayHandler, which maps resultStatus to an event.
 */
package cn.prilafen.android.cash.thirdpay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.prilafen.android.cash.bean.third.AliPayResult;
import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.lib.base.common.handler.WeakHandler;
import cn.prilafen.android.cash.net.config.LogUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliPayImpl implements Payment {

    private Context context;
    private AliPayHandler handler;

    public AliPayImpl(Context context) {
        this.context = context;
        this.handler = new AliPayHandler(this);
    }

    @Override
    public void pay(final String payInfo) {
        // When Alipay is missing, ensureAlipayInstalled has already shown its download dialog. The
        // event (2, 4) is posted and no thread starts.
        if (!PayAppUtils.ensureAlipayInstalled(context)) {
            EventBus.getDefault().post(new ThirdPayResultEvent(2, 4));
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context is cast to Activity here on the worker thread, so a non-Activity
                // context fails inside run rather than in pay.
                PayTask alipay = new PayTask((Activity)context);
                Map<String, String> result = alipay.payV2(payInfo, true);
                LogUtils.info("AliPayImpl", result.toString());

                Message msg = new Message();
                // what=1 is the only code handle acts on, so changing it here needs the same
                // change in the switch.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static class AliPayHandler extends WeakHandler<AliPayImpl> {

        public AliPayHandler(AliPayImpl reference) {
            super(reference);
        }

        @Override
        public void handle(AliPayImpl impl, Message msg) {
            switch (msg.what) {
                case 1: {
                    handlePayResult(impl, msg);
                }
            }
        }

        /**
         * 处理支付结果
         */
        private void handlePayResult(AliPayImpl payImpl, Message msg) {
            // Mapping: 9000 posts (2, 1), 8000 posts (2, 3), 6001 posts (3, 5), and any other
            // status, null included, posts (2, 2).
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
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

}
