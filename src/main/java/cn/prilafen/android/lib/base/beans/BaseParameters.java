package cn.prilafen.android.lib.base.beans;

/**
 * The "parameters" JSON of an app URL, as far as the router reads it.
 */
public class BaseParameters {
    public int isNeedLogin;
}
