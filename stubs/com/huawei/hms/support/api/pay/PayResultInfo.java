// Stand-in for Huawei HMS pay (com.huawei.android.hms.agent, com.huawei.hms.support.api), which no
// registry serves. Payment is not rebuilt: every request is answered unpaid (cancelled).
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
