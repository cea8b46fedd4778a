package cn.prilafen.android.lib.base.webview.cookie;

import android.webkit.CookieManager;

/**
 * Sets the web pages' cookies for a host, marked Secure when asked.
 */
public class CookieWrapper {

    private final CookieManager cookieManager;

    private boolean secure;

    public CookieWrapper(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    /** Sets "name=value" for the host. */
    public void setCookie(String host, String cookie) {
        cookieManager.setCookie(host, secure ? cookie + "; Secure" : cookie);
    }
}
