package cn.prilafen.android.lib.base.webview.model;

/**
 * The device as a page sees it: model, system, screen, network, status bar, NFC (1), rooted, IP and ids.
 */
public class DeviceInfo {
    public String model;
    public String system;
    public int screenWidth;
    public int screenHeight;
    public String networkType;
    public int statusBarHeight;
    public int nfc;
    public boolean root;
    public String ip;
    public String normalId;
    public String uniqueId;
}
