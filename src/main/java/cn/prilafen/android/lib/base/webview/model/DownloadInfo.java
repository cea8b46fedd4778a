package cn.prilafen.android.lib.base.webview.model;

/**
 * A video a page wants downloaded, with its callback.
 */
public class DownloadInfo {
    public String videoUrl;
    public String callback;
}
