package cn.prilafen.android.lib.base.sso.model;

/**
 * BEANDOC
 */
public class SocialTypeInfo {
    public String appName;
    public String appIcon;
    public int type;
}
