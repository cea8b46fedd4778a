package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class WebviewWhiteList {
    public String host;
    public String appID;
    public String scope;
}
