package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class QueryPaymentsInput {
    public String txnAmt;
}
