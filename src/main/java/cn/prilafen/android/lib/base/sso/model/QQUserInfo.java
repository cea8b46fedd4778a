package cn.prilafen.android.lib.base.sso.model;

/**
 * The QQ user's profile, as handed to the page that asked.
 */
public class QQUserInfo {
    public String access_token;
    public String openId;
    public String nickName;
    public String figureurl;
    public String gender;
    public int authType;
    public String appId;
    public String errorMsg;
}
