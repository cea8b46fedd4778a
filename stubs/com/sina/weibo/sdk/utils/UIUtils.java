// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry serves (the served 11.x
// line has neither WbSdk nor WbShareHandler). Sharing is not rebuilt: with no Weibo client here,
// each share is answered as cancelled.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {

    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
