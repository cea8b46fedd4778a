package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class BFBridgeRegisterModules {
    public String asyncMethods;
    public String syncMethods;
    public String name;
}
