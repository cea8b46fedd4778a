package cn.prilafen.android.lib.base.webview.model;

/**
 * The name of a page callback.
 */
public class Callback {
    public String callback;
}
