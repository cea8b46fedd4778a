package cn.prilafen.android.lib.base.webview.model;

/**
 * The app's id, name and version as handed to a page.
 */
public class VersionInfo {
    public String appId;
    public String name;
    public String version;
}
