package cn.prilafen.android.cash.bean;

public class CashQuotaUserInput {
    public int bizId;
    public String phoneNumber;
    public String token;
    public String sdkVersion;
    public int payType;
    public String sign;
}
