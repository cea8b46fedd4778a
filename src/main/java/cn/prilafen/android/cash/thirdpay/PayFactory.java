package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

public interface PayFactory {
    Payment create(Context context, String type);
}
