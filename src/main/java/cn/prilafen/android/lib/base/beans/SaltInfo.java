package cn.prilafen.android.lib.base.beans;

/**
 * The key the salt is taken from.
 */
public class SaltInfo {
    public String imageKey;
}
