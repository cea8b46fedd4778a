// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry serves (the served 11.x
// line has neither WbSdk nor WbShareHandler). Sharing is not rebuilt: with no Weibo client here,
// each share is answered as cancelled.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
