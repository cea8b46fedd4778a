package cn.prilafen.android.lib.base.beans.user;

/**
 * Asks for the areas of one level under a parent area.
 */
public class DetailAddressInput {
    public int level;
    public long parentId;
}
