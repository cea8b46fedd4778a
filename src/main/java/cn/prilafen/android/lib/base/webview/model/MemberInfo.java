package cn.prilafen.android.lib.base.webview.model;

/**
 * The signed-in member as handed to a page.
 */
public class MemberInfo {
    public String token;
    public String memberSign;
    public String phoneNumber;
    public String shareCode;
    public String memberId;
}
