package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

public class HuaweiPayFactory {

    public Payment createPayImpl(Context context, String type) {
        return new HuaweiPayImpl(context);
    }
}
