package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class BridgeMessage {
    public String moduleName;
    public String handlerName;
    public String data;
    public String callbackId;
}
