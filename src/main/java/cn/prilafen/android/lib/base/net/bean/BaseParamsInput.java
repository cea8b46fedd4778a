package cn.prilafen.android.lib.base.net.bean;

/**
 * The common parameters of the device and app that go with requests and to web pages.
 */
public class BaseParamsInput {
    public String platformId;
    public String deviceType;
    public String appVersion;
    public String deviceId;
    public String network;
}
