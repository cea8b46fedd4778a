package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class SignCallback {
    public int success;
    public String sign;
}
