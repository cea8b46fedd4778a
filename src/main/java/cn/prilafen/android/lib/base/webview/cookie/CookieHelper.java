package cn.prilafen.android.lib.base.webview.cookie;

import android.webkit.CookieManager;

/**
 * Sets the web pages' cookies for a host: {@link CookieWrapper} under this name.
 */
public class CookieHelper extends CookieWrapper {

    public CookieHelper(CookieManager cookieManager) {
        super(cookieManager);
    }
}
