package cn.prilafen.android.lib.base.webview.model;

/**
 * A WeChat mini-program page to open: the program, the path and the program type.
 */
public class WxMiniPageInfo {
    public String appid;
    public String path;
    public int type;
}
