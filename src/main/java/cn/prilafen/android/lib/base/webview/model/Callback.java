package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class Callback {
    public String callback;
}
