package cn.prilafen.android.cash.bean.third;

/**
 * Request of /cashier/synPayNotify: what the pay app reported (1 paid, 2 failed, 3 unknown).
 */
public class ThirdPayResultInput {
    public int payChannel;
    public int payMethod;
    public String outTradeNo;
    public String totalAmount;
    public int status;
    public String sign;
}
