package cn.prilafen.android.lib.base.webview.model;

/**
 * The answer to a bridge call: the call's id, the data and result, and whether the callback stays.
 */
public class BFBridgeResponse {
    public String responseId;
    public Object responseData;
    public Object result;
    public boolean keepAlive;
}
