package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class WebviewCacheReq {
    public String key;
    public String value;
}
