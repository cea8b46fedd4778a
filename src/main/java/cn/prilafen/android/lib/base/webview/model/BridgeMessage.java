package cn.prilafen.android.lib.base.webview.model;

/**
 * A call from the page: module, handler, data and the id of the callback.
 */
public class BridgeMessage {
    public String moduleName;
    public String handlerName;
    public Object data;
    public String callbackId;
}
