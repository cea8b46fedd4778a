package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class DownloadInfo {
    public String videoUrl;
    public String callback;
}
