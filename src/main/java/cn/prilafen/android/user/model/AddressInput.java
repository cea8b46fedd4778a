package cn.prilafen.android.user.model;

/**
 * Request of app/address/query: the signed-in user's addresses (the user travels in the headers).
 */
public class AddressInput {
}
