package cn.prilafen.android.lib.base.webview.model;

/**
 * A picture a page refers to.
 */
public class WebviewImage {
    public String imageUrl;
}
