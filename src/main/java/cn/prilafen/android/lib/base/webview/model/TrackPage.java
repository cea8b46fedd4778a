package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class TrackPage {
    public int version;
    public String pageId;
    public String pageName;
    public String url;
    public String ref;
    public String scm;
    public String attributes;
    public String bizId;
    public String name;
    public String duration;
}
