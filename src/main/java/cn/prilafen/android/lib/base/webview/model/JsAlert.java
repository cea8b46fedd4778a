package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class JsAlert {
    public String title;
    public String message;
    public String confirm;
    public String confirmAction;
}
