package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class SaltInfo {
    public String imageKey;
}
