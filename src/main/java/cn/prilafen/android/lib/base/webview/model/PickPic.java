package cn.prilafen.android.lib.base.webview.model;

/**
 * A page's request to pick pictures: one or several, how many, the resolution limit and the callback.
 */
public class PickPic {
    public boolean allowMultiple;
    public int maxCount;
    public int minCount;
    public int maxRes;
    public String callback;
}
