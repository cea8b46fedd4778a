package cn.prilafen.android.lib.base.rn.bean;

/**
 * BEANDOC
 */
public class RNPageRouterInfo {
    public String url;
}
