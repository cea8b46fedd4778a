package cn.prilafen.android.lib.base.location.cache;

/**
 * The last known place of the device: coordinates, the names and codes of province, city and
 * district, the street and the address. Nothing in the app locates the device (no location SDK
 * is served), so these stay empty.
 */
public class LocationCache {

    public static double latitude;
    public static double longitude;
    private static final String province = "";
    private static final String provinceCode = "";
    private static final String city = "";
    private static final String cityCode = "";
    private static final String district = "";
    private static final String districtCode = "";
    private static final String adCode = "";
    private static final String street = "";
    private static final String address = "";

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getProvince() {
        return province;
    }

    public static String getProvinceCode() {
        return provinceCode;
    }

    public static String getCity() {
        return city;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static String getDistrict() {
        return district;
    }

    public static String getDistrictCode() {
        return districtCode;
    }

    public static String getAdCode() {
        return adCode;
    }

    public static String getStreet() {
        return street;
    }

    public static String getAddress() {
        return address;
    }
}
