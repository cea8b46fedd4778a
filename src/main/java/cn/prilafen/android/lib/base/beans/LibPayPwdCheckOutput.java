package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibPayPwdCheckOutput {
    public String nextAction;
}
