package cn.prilafen.android.cash.component;

import java.io.Serializable;

/**
 * The order and the user the host opens the cashier for.
 */
public class PaySdkParameter implements Serializable {
    public int pageCode;
    public String bizOrderId;
    public int bizId;
    public int platformId;
    public String prePayOrderId;
    public String token;
    public String phoneNumber;
    public String appVersion;
    public String appPValue;
    public String deviceId;
    public String deviceIdSm;
    public String deviceIdXhy;
    public String lat;
    public String lon;
    public String locateProvince;
    public String locateCity;
    public String locateDistrict;
    public String locateStreet;
}
