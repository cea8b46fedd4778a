// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify), which no registry serves.
// Payment is not rebuilt: every request is answered unpaid (cancelled).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payData;
    public String payChannel;
}
