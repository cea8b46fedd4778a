package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class UserInfoReq {
    public int askAllow;
    public String callback;
    public String appID;
}
