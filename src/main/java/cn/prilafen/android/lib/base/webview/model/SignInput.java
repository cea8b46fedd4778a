package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class SignInput {
    public String data;
    public String type;
    public String callback;
}
