package cn.prilafen.android.lib.base.webview.model;

/**
 * The device's place as handed to a page.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String cityCode;
    public String districtCode;
    public String adCode;
}
