package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibUserInfoOutput {
    public String base;
}
