// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify), which no registry serves.
// Payment is not rebuilt: every request is answered unpaid (cancelled).
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    /** The code of a payment that was not made: the payer cancelled. */
    public static final String CODE_CANCEL = "6001";

    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin();
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        if (listener != null) {
            listener.onResult(CODE_CANCEL, "unpaid");
        }
    }
}
