package cn.prilafen.android.lib.base.rn.bean;

/**
 * An app URL a React Native page wants opened.
 */
public class RNPageRouterInfo {
    public String url;
}
