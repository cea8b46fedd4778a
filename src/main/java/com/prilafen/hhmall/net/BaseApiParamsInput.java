package com.prilafen.hhmall.net;

/**
 * These are the common parameters added to every request. Field names become the JSON keys that
 * are sent and signed, so renaming one changes both the request and its signature. Fields that are
 * never assigned stay null.
 */
public class BaseApiParamsInput {

    public String platform;     //平台
    public String deviceType;   //固定值APP(用于在http请求时传递给服务端)
    public String source;       //固定值0(用于在http请求时传递给服务端)
    public String bizVersion;   // 业务层版本信息
    public String phoneNumber;  //用户手机号码
    public String token;        //登录token
    public String osVersion;    //设备型号
    public String deviceId;     //设备ID
    public String openId;       //微信openId
    public String unionId;      //微信unionId
    public String clientIp;     //用户外网IP，服务端获取即可
    public String wifiSsid;     //用户连接的Wifi名称
    public String wifiMac;      //用户连接的Wifi的mac地址
    public String network;      //用户手机联网类型
    public String networkOperator;  //运营商
    public String locateProvince;       //用户定位-省级

    public String locateCity;       //用户定位-市级
    public String locateDistrict;       //用户定位-区级
    public String locateAddress;        //用户定位-定位到的具体地址
    public String lon;      //用户所处位置定位-经度
    public String lat;      //用户所处位置定位-纬度
    public String pValue;       //行为追踪值
    public String deviceModel;      //设备型号
    public String sign;     //http请求签名
    public String appId;
    public String frcFinger;    // 指纹
    public String bsFinger;
    public String screenResolution;
}
