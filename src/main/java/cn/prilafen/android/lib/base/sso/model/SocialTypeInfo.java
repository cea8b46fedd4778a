package cn.prilafen.android.lib.base.sso.model;

/**
 * One entry of the share menu: its channel flag, name and icon.
 */
public class SocialTypeInfo {
    public int type;
    public String appName;
    public int appIcon;
}
