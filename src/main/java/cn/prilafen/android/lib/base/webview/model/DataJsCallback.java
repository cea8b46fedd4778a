package cn.prilafen.android.lib.base.webview.model;

/**
 * An answer to the page: success (1) and a text.
 */
public class DataJsCallback {
    public int success;
    public String data;
}
