package cn.prilafen.android.lib.base.beans;

/**
 * Asks for the payment methods that can pay this amount.
 */
public class QueryPaymentsInput {
    public String txnAmt;
}
