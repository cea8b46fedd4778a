package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class QueryPaymentsOutput {
    public boolean haveAvailableCard;
    public String bankList;
    public String bankCardStatus;
}
