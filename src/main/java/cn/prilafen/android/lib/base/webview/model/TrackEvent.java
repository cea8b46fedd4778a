package cn.prilafen.android.lib.base.webview.model;

import java.util.Map;

/**
 * An event a web page reports: version 1 the full event record, else a business event.
 */
public class TrackEvent {
    public int version;
    public String eventId;
    public String eventType;
    public String eventName;
    public long duration;
    public Map<String, String> attributes;
    public String scm;
    public String bizId;
    public Map<String, String> params;
}
