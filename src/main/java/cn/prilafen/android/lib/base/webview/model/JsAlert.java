package cn.prilafen.android.lib.base.webview.model;

/**
 * An alert a page asks for.
 */
public class JsAlert {
    public String title;
    public String message;
    public String confirm;
    public String confirmAction;
    public String callback;
}
