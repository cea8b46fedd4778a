package cn.prilafen.android.cash.bean;

public class QuotaPayInput {
    public String bizOrderId;
    public String amount;
    public int bizId;
    public String phoneNumber;
    public String token;
    public String sign;
}
