package cn.prilafen.android.lib.base.webview.model;

/**
 * Data a page wants signed, its sign type and the callback.
 */
public class SignInput {
    public String data;
    public int type;
    public String callback;
}
