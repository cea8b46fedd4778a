package cn.prilafen.android.lib.base.beans;

/**
 * Asks how the user can set a forgotten pay password anew.
 */
public class LibFindPwdInput {
    public String phoneNumber;
    public int pwdType;
}
