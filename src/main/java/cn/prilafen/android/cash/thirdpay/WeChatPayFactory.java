package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

public class WeChatPayFactory implements PayFactory {

    /**
     * @param appId the WeChat app id of the order
     */
    @Override
    public Payment create(Context context, String appId) {
        return new WeChatPayImpl(context, appId);
    }
}
