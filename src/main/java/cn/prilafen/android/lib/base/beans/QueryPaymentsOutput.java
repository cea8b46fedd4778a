package cn.prilafen.android.lib.base.beans;

/**
 * The user's payment methods, whether one can pay, and the state of the bank cards.
 */
public class QueryPaymentsOutput {
    public boolean haveAvailableCard;
    public java.util.List<Payment> bankList;
    public int bankCardStatus;
}
