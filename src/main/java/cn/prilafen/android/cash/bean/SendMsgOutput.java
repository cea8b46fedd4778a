package cn.prilafen.android.cash.bean;

/**
 * Answer of /cashier/getSmsCode.
 */
public class SendMsgOutput {
    public String tranSerialNo;
}
