package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class BaseParameters {
    public int isNeedLogin;
}
