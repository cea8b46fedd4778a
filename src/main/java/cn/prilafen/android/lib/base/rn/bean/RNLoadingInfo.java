package cn.prilafen.android.lib.base.rn.bean;

/**
 * Whether a React Native page wants the loading dialog shown.
 */
public class RNLoadingInfo {
    public boolean isLoading;
}
