package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibH5DialogInfo {
    public String title;
    public String content;
    public String cancelString;
    public String protocol;
    public String okString;
    public String needShowDialog;
}
