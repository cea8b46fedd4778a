package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class BaseJsCallback {
    public int success;
}
