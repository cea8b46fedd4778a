package cn.prilafen.android.cash.bean.third;

/**
 * Channel order for the BestPay SDK.
 */
public class BestPayOrderOutput {
    public String orderInfo;
    public String keyboardLicense;
    public String outTradeNo;
}
