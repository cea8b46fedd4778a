package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class GlobalConfigItem {
    public String configurationValue;
    public String configurationKey;
}
