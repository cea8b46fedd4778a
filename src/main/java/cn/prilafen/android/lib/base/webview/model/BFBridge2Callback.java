package cn.prilafen.android.lib.base.webview.model;

/**
 * The answer to a BFBridge2 call: success (1) and the data.
 */
public class BFBridge2Callback {
    public int success;
    public Object data;
}
