package cn.prilafen.android.lib.base.beans.user;

/**
 * BEANDOC
 */
public class DetailAddressInput {
    public int level;
    public int parentId;
}
