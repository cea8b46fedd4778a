package cn.prilafen.android.lib.base.rn.bean;

/**
 * BEANDOC
 */
public class RNLoadingInfo {
    public boolean isLoading;
}
