package cn.prilafen.android.cash.bean.third;

/**
 * Channel order for the JD pay SDK.
 */
public class JDPayOrderOutput {
    public String orderId;
    public String merchant;
    public String appId;
    public String signData;
    public String outTradeNo;
}
