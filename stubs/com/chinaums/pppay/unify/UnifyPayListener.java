// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify), which no registry serves.
// Payment is not rebuilt: every request is answered unpaid (cancelled).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
