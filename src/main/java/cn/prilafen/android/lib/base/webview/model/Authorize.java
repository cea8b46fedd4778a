package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class Authorize {
    public String callback;
}
