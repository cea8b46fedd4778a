package cn.prilafen.android.lib.base.webview.model;

/**
 * A value a page keeps or reads, under a key.
 */
public class WebviewCacheReq {
    public String key;
    public String value;
    public String callback;
}
