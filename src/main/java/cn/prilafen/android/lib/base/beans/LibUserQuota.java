package cn.prilafen.android.lib.base.beans;

/**
 * The user's credit quota.
 */
public class LibUserQuota {
    public String totalAmount;
}
