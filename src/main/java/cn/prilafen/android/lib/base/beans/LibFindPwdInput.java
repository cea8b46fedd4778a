package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibFindPwdInput {
    public String phoneNumber;
    public int pwdType;
}
