package cn.prilafen.android.lib.base.beans;

/**
 * A dialog a web page asks for before it goes on: texts, the protocol link and whether to show it.
 */
public class LibH5DialogInfo {
    public String title;
    public String content;
    public String okString;
    public String cancelString;
    public String protocol;
    public boolean needShowDialog;
}
