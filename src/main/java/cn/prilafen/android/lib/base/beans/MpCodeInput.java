package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class MpCodeInput {
    public String width;
    public String id;
    public String page;
    public String scene;
    public String isHyaline;
}
