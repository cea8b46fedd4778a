package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class BFBridgeResponse {
    public String result;
    public String keepAlive;
    public String responseId;
    public String responseData;
}
