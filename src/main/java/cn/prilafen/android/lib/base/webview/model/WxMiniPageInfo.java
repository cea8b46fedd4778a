package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class WxMiniPageInfo {
    public String appid;
    public String path;
    public String type;
}
