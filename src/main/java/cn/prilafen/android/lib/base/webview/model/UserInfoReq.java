package cn.prilafen.android.lib.base.webview.model;

/**
 * A page's request for user information: its app, the key and value, whether to ask the user (1), and the callback.
 */
public class UserInfoReq {
    public String appID;
    public String key;
    public String value;
    public int askAllow;
    public String callback;
}
