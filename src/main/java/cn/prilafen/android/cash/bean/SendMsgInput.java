package cn.prilafen.android.cash.bean;

public class SendMsgInput {
    public String token;
    public String phoneNumber;
    public String bizOrderId;
    public String prePayOrderId;
    public int platformId;
    public int payChannel;
    public int payMethod;
    public int bizId;
    public String creditCVV;
    public String creditValidity;
    public int smsCodeType;
    public int targetBankId;
    public String sign;
}
