package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

public class BankUnionPayFactory implements PayFactory {

    @Override
    public Payment create(Context context, String type) {
        return new BankUnionAliPayImpl(context);
    }
}
