package cn.prilafen.android.lib.base.webview.model;

import java.util.Map;

/**
 * A page view a web page reports: version 1 the full page record, else a business page.
 */
public class TrackPage {
    public int version;
    public String pageId;
    public String pageName;
    public String url;
    public String ref;
    public String scm;
    public Map<String, String> attributes;
    public long duration;
    public String bizId;
    public String name;
}
