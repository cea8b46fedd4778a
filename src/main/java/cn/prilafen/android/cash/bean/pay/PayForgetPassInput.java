package cn.prilafen.android.cash.bean.pay;

/**
 * Request of /behavior/password.
 */
public class PayForgetPassInput {
    public String token;
    public int bizId;
    public String phoneNumber;
    public String deviceId;
    public String deviceType;
    public String systemNo;
    public String pValue;
    public String termModel;
    public String termSysVersion;
    public String appVersion;
    public String lat;
    public String lon;
    public String locateProvince;
    public String locateCity;
    public String locateDistrict;
    public String wifiSsid;
    public String screenResolution;
    public String deviceIdSm;
    public String wifiMac;
    public String sign;
}
