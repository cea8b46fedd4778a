package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibUserQuota {
    public String totalAmount;
}
