package cn.prilafen.android.lib.base.webview.model;

/**
 * The user's public profile as handed to a page.
 */
public class UserInfoJsCallback {
    public int success;
    public String avatarUrl;
    public String nickName;
}
