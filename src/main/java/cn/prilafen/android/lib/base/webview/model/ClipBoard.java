package cn.prilafen.android.lib.base.webview.model;

/**
 * Text a page puts on the clipboard, with its callback.
 */
public class ClipBoard {
    public String data;
    public String callback;
}
