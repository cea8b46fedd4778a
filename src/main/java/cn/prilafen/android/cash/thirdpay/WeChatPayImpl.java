/*
 * Sends a WeChat payment request through the WeChat open SDK. Each constructor stores the app id
 * in AppConfig, then creates the IWXAPI from the application context with that id and registers
 * it. pay decodes payInfo, checks that WeChat is installed and new enough, and only then builds a
 * PayReq. Failures before sending post a ThirdPayResultEvent with first value 3, while nothing is
 * posted here after sendReq.
 */
package cn.prilafen.android.cash.thirdpay;

import android.content.Context;
import android.text.TextUtils;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.third.WeChatPayOrderOutput;
import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.cash.net.config.JsonUtils;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.util.ToastUtil;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WeChatPayImpl implements Payment {

    private Context context;
    private IWXAPI api;

    public WeChatPayImpl(Context context) {
        this.context = context;
        AppConfig.setWxAppId("YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this.context.getApplicationContext(), AppConfig.getWxAppId());
        api.registerApp(AppConfig.getWxAppId());
    }

    public WeChatPayImpl(Context context, String wxAppId) {
        this.context = context;
        // A null or empty id falls back to the same fixed id that the one-argument constructor
        // uses.
        wxAppId = TextUtils.isEmpty(wxAppId) ? "YOUR_WECHAT_APP_ID" : wxAppId;
        AppConfig.setWxAppId(wxAppId);
        api = WXAPIFactory.createWXAPI(this.context.getApplicationContext(), AppConfig.getWxAppId());
        api.registerApp(AppConfig.getWxAppId());
    }

    @Override
    public void pay(String payInfo) {
        // Empty input returns without posting any event.
        if (StringUtils.isEmpty(payInfo)) {
            return;
        }
        WeChatPayOrderOutput orderOutput = null;

        try {
            // A decode failure only leaves orderOutput null. The install and version checks still
            // run first, so a missing WeChat reports (3, 4) before bad JSON can report (3, 2).
            orderOutput = JsonUtils.fromJson(payInfo, WeChatPayOrderOutput.class);
        } catch (RuntimeException e) {
            LogUtils.error("WeChatPayImpl", "WeChatPayOrderOutput decode error!");
        }

        if (!PayAppUtils.ensureWeChatInstalled(context)) {
            EventBus.getDefault().post(new ThirdPayResultEvent(3, 4));
        } else if (api.getWXAppSupportAPI() < 0x22000001) {
            EventBus.getDefault().post(new ThirdPayResultEvent(3, 4));
            ToastUtil.show(context, R.string.cash_order_pay_wechat_not_support);
        } else {
            if (orderOutput != null) {
                PayReq req = new PayReq();
                req.appId = orderOutput.appid;
                req.partnerId = orderOutput.partnerid;
                req.prepayId = orderOutput.prepayid;
                // packageValue is filled from the extern field of the decoded order.
                req.packageValue = orderOutput.extern;
                req.nonceStr = orderOutput.noncestr;
                req.timeStamp = orderOutput.timestamp;
                req.sign = orderOutput.sign;
                api.sendReq(req);
            } else {
                EventBus.getDefault().post(new ThirdPayResultEvent(3, 2));
            }
        }

    }

}
