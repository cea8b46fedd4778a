package cn.prilafen.android.cash.bean.pay;

/**
 * Answer of /behavior/password.
 */
public class PayForgetPassOutput {
    public int nextAction;
    public String lockoutDesc;
}
