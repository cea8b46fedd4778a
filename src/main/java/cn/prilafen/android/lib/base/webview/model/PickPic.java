package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class PickPic {
    public boolean allowMultiple;
    public String maxCount;
    public String minCount;
    public String maxRes;
    public String callback;
}
