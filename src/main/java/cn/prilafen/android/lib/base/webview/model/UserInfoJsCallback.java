package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class UserInfoJsCallback {
    public int success;
    public String avatarUrl;
    public String nickName;
}
