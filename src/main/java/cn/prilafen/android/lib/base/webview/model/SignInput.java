package cn.prilafen.android.lib.base.webview.model;

/**
 * Data a page wants signed and the callback, as for the clipboard, with its sign type.
 */
public class SignInput extends ClipBoard {
    public int type;
}
