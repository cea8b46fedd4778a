package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class DataJsCallback {
    public int success;
    public String data;
}
