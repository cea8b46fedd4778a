package cn.prilafen.android.lib.base.webview.model;

/**
 * A confirm dialog a page asks for.
 */
public class JsConfirm {
    public String title;
    public String message;
    public String confirm;
    public String confirmAction;
    public String cancel;
    public String cancelAction;
    public String callback;
}
