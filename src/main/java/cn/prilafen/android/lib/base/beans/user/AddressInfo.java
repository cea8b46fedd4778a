package cn.prilafen.android.lib.base.beans.user;

/**
 * BEANDOC
 */
public class AddressInfo {
    public String districtCode;
    public String label;
    public String name;
    public String mobile;
    public String provinceCode;
    public String cityCode;
    public int defaultFlag;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String address;
    public String streetName;
    public int streetCode;
    public int platType;
    public String email;
    public String codeType;
    public String id;
    public boolean isSelected;
}
