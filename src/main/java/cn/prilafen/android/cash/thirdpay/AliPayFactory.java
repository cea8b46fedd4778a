/*
 * Builds an AliPayImpl for the given context and ignores the type argument.
 */
package cn.prilafen.android.cash.thirdpay;

import android.content.Context;

public class AliPayFactory implements PayFactory {

    @Override
    public Payment create(Context context, String type) {
        return new AliPayImpl(context);
    }
}
