package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class VersionInfo {
    public String version;
    public String appId;
    public String name;
}
