package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibPayPwdCheckInput {
    public String checkType;
    public String password;
    public String bizCode;
}
