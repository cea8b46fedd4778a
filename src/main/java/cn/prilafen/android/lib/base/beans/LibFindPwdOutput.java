package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibFindPwdOutput {
    public String style;
}
