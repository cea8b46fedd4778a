package cn.prilafen.android.lib.base.webview.model;

/**
 * A native module made known to the page: its name and its synchronous and asynchronous methods.
 */
public class BFBridgeRegisterModules {
    public String name;
    public java.util.List<String> syncMethods;
    public java.util.List<String> asyncMethods;
}
