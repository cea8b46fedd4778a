package cn.prilafen.android.lib.base.webview.model;

/**
 * The sign of a page's data: success (1) and the sign.
 */
public class SignCallback {
    public int success;
    public String sign;
}
