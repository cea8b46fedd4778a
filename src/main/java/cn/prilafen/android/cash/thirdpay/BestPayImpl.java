/*
 * Starts a payment by passing payInfo and a fixed string constant to com.galtaria.app.a_2, built
 * on the context cast to Activity.
 */
package cn.prilafen.android.cash.thirdpay;

import android.app.Activity;
import android.content.Context;

import cn.prilafen.android.cash.net.config.LogUtils;

public class BestPayImpl implements Payment {

    private Context context;

    public BestPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public void pay(String payInfo) {
        try {
            new com.galtaria.app.a_2((Activity) context).a(payInfo, "6fb2bba396ea3617832d937357071cd3434ec24f7c3cc8577944ad9ef30d3e4ae1f5228b4262158e23b8ec1b8850bce6a19794218e0b949835040e4b92ceb7c4cbbb61c0c17b889d5379475a4b707db71e4db8fbeb47e8e09abdc435cf17b608b35579cab5920de71234cd2472f67cd1919b90a31ae7848c1f7667e7e2c02c2b");
        } catch (Exception e) {
            LogUtils.error("BestPayImpl", e.getMessage());
        }

    }
}
