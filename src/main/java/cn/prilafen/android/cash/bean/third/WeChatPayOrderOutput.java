package cn.prilafen.android.cash.bean.third;

/**
 * Channel order for the WeChat SDK's PayReq.
 */
public class WeChatPayOrderOutput {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String extern;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String outTradeNo;
}
