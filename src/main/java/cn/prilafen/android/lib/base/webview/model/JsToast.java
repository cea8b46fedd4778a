package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class JsToast {
    public int duration;
    public String message;
}
