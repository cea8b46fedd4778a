package cn.prilafen.android.lib.base.webview.model;

/**
 * The left title button a page asks for.
 */
public class LeftButton {
    public int type;
    public String title;
    public String callback;
}
