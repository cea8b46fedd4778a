package cn.prilafen.android.lib.base.beans;

/**
 * One payment method of the user: its type, the bank's logo and name, the card and account, and
 * whether it is the default ("1").
 */
public class Payment {
    private String paymentType;
    private String bankLogo;
    private String bindingCardNo;
    private String paymentName;
    private String accId;
    private String isDefault;

    public String getPaymentType() {
        return paymentType;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBindingCardNo() {
        return bindingCardNo;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getAccId() {
        return accId;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
