package cn.prilafen.android.lib.base.webview.model;

/**
 * An answer to the page that says only success (1) or not.
 */
public class BaseJsCallback {
    public int success;
}
