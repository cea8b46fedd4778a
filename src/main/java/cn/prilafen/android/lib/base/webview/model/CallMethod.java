package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class CallMethod {
    public String function;
    public String paramjson;
}
