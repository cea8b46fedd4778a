package cn.prilafen.android.lib.base.beans;

/**
 * A pay password to check, for a business and a check type.
 */
public class LibPayPwdCheckInput {
    public int checkType;
    public String password;
    public int bizCode;
}
