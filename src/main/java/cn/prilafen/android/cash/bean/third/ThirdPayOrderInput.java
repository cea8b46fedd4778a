package cn.prilafen.android.cash.bean.third;

/**
 * Request of /cashier/channelOrder.
 */
public class ThirdPayOrderInput {
    public String token;
    public String phoneNumber;
    public String bizOrderId;
    public String prePayOrderId;
    public String totalAmount;
    public int platformId;
    public int payChannel;
    public int payMethod;
    public int bizId;
    public String deviceId;
    public String sign;
}
