package cn.prilafen.android.cash.bean.third;

/**
 * Channel order for the Alipay SDK: reqParam is the order string handed to it.
 */
public class AliPayOrderOutput {
    public String reqParam;
    public String outTradeNo;
}
