package cn.prilafen.android.lib.base.webview.model;

/**
 * A toast a page asks for; a duration above 1 is a long one.
 */
public class JsToast {
    public String message;
    public int duration;
}
