// Stand-in for the JD Pay SDK (com.jdpaysdk.author), which no registry serves. Payment is not
// rebuilt: no JD Pay screen is started, so the order stays unpaid.
package com.jdpaysdk.author;

import android.app.Activity;

public class JDPayAuthor {

    public void author(Activity activity, String orderId, String merchant, String appId, String signData) {
    }
}
