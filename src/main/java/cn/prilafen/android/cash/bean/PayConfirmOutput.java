package cn.prilafen.android.cash.bean;

/**
 * Answer of /cashier/pay: status 1 paid, 2 failed, 0 waiting for the SMS code, other values still
 * processing.
 */
public class PayConfirmOutput {
    public int status;
    public String amount;
    public int payChannel;
    public String outTradeNo;
    public String tranSerialNo;
    public String retMsg;
}
