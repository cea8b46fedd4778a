package cn.prilafen.android.lib.base.sso.model;

/**
 * BEANDOC
 */
public class QQLoginInfo {
    public String access_token;
    public String openId;
    public String token_expires;
    public int authType;
    public String appId;
    public String errorCode;
    public String errorMsg;
    public int status;
}
