package cn.prilafen.android.cash.bean.third;

/**
 * Channel order paid through a URL opened in the Alipay app.
 */
public class AliPayUrlOrderOutput {
    public String requestUrl;
    public String outTradeNo;
}
