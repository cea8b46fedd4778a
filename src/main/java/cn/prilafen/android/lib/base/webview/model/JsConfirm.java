package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class JsConfirm {
    public String title;
    public String message;
    public String confirm;
    public String confirmAction;
    public String cancelAction;
    public String cancel;
}
