package cn.prilafen.android.user.model;

/**
 * Request of app/address/add.
 */
public class NewAddressInput {
    public String name;
    public String mobile;
    public String email;
    public String zipcode;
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
}
