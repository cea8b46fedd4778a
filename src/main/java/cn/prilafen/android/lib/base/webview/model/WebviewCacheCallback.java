package cn.prilafen.android.lib.base.webview.model;

/**
 * A cached value handed back to a page, under its key.
 */
public class WebviewCacheCallback {
    public String key;
    public String value;
    public String callback;
}
