package cn.prilafen.android.lib.base.sso.model;

/**
 * The outcome of a QQ sign-in, as handed to the page that asked.
 */
public class QQLoginInfo {
    public String access_token;
    public String openId;
    public String token_expires;
    public int authType;
    public String appId;
    public int status;
    public int errorCode;
    public String errorMsg;
}
