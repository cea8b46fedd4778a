package cn.prilafen.android.lib.base.webview.model;

/**
 * A page function to call with its JSON argument.
 */
public class CallMethod {
    public String function;
    public String paramjson;
}
