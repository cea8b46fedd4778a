package cn.prilafen.android.cash.bean.pay;

import java.util.List;

/**
 * Request of /cashier/pay and /cashier/payQuery.
 */
public class PayConfirmInput {
    public String token;
    public int payType;
    public int payVerifyType;
    public String password;
    public String phoneNumber;
    public String bizOrderId;
    public String prePayOrderId;
    public String totalAmount;
    public int bankCardId;
    public int platformId;
    public int payChannel;
    public int payMethod;
    public int bizId;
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
    public String locateAddress;
    public String wifiSsid;
    public String screenResolution;
    public String deviceIdSm;
    public String wifiMac;
    public String catalogCode;
    public String loanChannel;
    public int tenor;
    public String smsCode;
    public int smsCodeType;
    public String tranSerialNo;
    public String creditCVV;
    public String creditValidity;
    public String deviceIdXhy;
    public String promotion;
    public int combinedPayFlag;
    public String appId;
    public List<CombinedInput> combinedPayInfo;
    public String sign;
}
