// Stand-in for Huawei HMS pay (com.huawei.android.hms.agent, com.huawei.hms.support.api), which no
// registry serves. Payment is not rebuilt: every request is answered unpaid (cancelled).
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HMSAgent {

    public static class Pay {

        /** HMS's code of a payment the payer cancelled. */
        public static final int PAY_STATE_CANCEL = 30000;

        public static void pay(PayReq request, PayHandler handler) {
            handler.onResult(PAY_STATE_CANCEL, null);
        }
    }
}
