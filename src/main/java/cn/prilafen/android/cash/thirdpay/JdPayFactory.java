package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

public class JdPayFactory {

    public Payment createPayImpl(Context context, String type) {
        return new JDPayImpl(context);
    }
}
