package cn.prilafen.android.lib.base.beans.user;

import java.io.Serializable;

/**
 * A delivery address of the user: contact, the area names and codes, the street and the
 * detail, its label and whether it is the default (1) or the one picked.
 */
public class AddressInfo implements Serializable {
    public long id;
    public String name;
    public String mobile;
    public String email;
    public String label;
    public int defaultFlag;
    public int provinceCode;
    public String provinceName;
    public int cityCode;
    public String cityName;
    public String districtCode;
    public String districtName;
    public int streetCode;
    public String streetName;
    public String address;
    public int platType;
    public int codeType;
    public boolean isSelected;
}
