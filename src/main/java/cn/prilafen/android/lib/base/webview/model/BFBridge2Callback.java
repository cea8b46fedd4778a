package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class BFBridge2Callback {
    public int success;
    public String data;
}
