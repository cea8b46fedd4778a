package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class ClipBoard {
    public String data;
    public String callback;
}
