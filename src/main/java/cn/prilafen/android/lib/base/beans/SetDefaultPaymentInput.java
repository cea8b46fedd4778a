package cn.prilafen.android.lib.base.beans;

/**
 * Makes a payment method the default one.
 */
public class SetDefaultPaymentInput {
    public String paymentType;
    public String accId;
}
