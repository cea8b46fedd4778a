package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class SetDefaultPaymentInput {
    public String paymentType;
    public String accId;
}
