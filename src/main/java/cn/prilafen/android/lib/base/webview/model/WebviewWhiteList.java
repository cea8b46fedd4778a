package cn.prilafen.android.lib.base.webview.model;

/**
 * One allowed web host: the app id it belongs to and the bits of what it may do.
 */
public class WebviewWhiteList {
    public String host;
    public String appID;
    public int scope;
}
