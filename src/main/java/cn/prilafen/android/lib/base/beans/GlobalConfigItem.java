package cn.prilafen.android.lib.base.beans;

/**
 * One item of the server's global configuration: a key and its JSON value.
 */
public class GlobalConfigItem {
    public String configurationKey;
    public Object configurationValue;
}
