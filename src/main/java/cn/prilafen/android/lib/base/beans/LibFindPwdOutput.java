package cn.prilafen.android.lib.base.beans;

/**
 * How the user can set the pay password anew: the next step's code.
 */
public class LibFindPwdOutput {
    public int style;
}
