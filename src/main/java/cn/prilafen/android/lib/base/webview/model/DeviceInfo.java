package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class DeviceInfo {
    public String model;
    public String system;
    public int screenHeight;
    public int screenWidth;
    public String networkType;
    public int statusBarHeight;
    public String nfc;
    public String root;
    public String ip;
    public String normalId;
    public String uniqueId;
}
