package cn.prilafen.android.lib.base.webview.model;

/**
 * A page's request to be authorized, with its callback.
 */
public class Authorize {
    public String callback;
}
