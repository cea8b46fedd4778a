package cn.prilafen.android.lib.base.beans;

/**
 * The answer to a pay-password check: the next step's code.
 */
public class LibPayPwdCheckOutput {
    public int nextAction;
}
