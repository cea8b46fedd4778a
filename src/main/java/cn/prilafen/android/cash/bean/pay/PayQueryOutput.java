package cn.prilafen.android.cash.bean.pay;

/**
 * Answer of /cashier/payQuery: status 1 paid, 2 failed, 0 not paid, other values still processing.
 */
public class PayQueryOutput {
    public int status;
    public String amount;
    public int payChannel;
    public String outTradeNo;
    public String tranSerialNo;
    public String retMsg;
}
