package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class TrackEvent {
    public int version;
    public String eventId;
    public String eventType;
    public String eventName;
    public String duration;
    public String attributes;
    public String scm;
    public String bizId;
    public String params;
}
