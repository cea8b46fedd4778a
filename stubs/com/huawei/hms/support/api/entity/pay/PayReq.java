// Stand-in for Huawei HMS pay (com.huawei.android.hms.agent, com.huawei.hms.support.api), which no
// registry serves. Payment is not rebuilt: every request is answered unpaid (cancelled).
// The pay order, as the server sends it.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String sign;
}
