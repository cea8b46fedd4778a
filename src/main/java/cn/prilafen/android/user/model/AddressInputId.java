package cn.prilafen.android.user.model;

/**
 * The "parameters" of /page/user/pickAddress: the address to mark as picked.
 */
public class AddressInputId {
    public long pickedId;
}
