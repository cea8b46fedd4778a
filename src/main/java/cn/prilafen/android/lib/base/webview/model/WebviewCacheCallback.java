package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class WebviewCacheCallback {
    public String callback;
    public String key;
}
