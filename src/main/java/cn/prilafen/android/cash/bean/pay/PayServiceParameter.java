package cn.prilafen.android.cash.bean.pay;

/**
 * The order and verification values a pay request is built from.
 */
public class PayServiceParameter {
    public int bizId;
    public String orderId;
    public String prePayOrderId;
    public String totalAmount;
    public int payVerifyType;
    public String password;
    public String catalogCode;
    public String loanChannel;
    public int tenor;
    public String smsCode;
    public int smsCodeType;
    public String tranSerialNo;
    public String creditCVV;
    public String creditValidity;
}
