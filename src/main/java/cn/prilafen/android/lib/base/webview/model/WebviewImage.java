package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class WebviewImage {
    public String imageUrl;
}
