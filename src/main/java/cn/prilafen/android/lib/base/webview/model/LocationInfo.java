package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String city;
    public String province;
    public String district;
    public String cityCode;
    public String districtCode;
    public String adCode;
}
