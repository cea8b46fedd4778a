package cn.prilafen.android.user.model;

import java.util.List;

import cn.prilafen.android.lib.base.beans.user.AddressInfo;

/**
 * Answer of app/address/query.
 */
public class AddressOutput {
    public List<AddressInfo> list;
    public int sum;
}
