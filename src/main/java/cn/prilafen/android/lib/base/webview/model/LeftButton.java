package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class LeftButton {
    public int type;
}
