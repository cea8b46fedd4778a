package cn.prilafen.android.user.model;

/**
 * Request of app/address/del.
 */
public class DeleteAddressInput {
    public long id;
}
