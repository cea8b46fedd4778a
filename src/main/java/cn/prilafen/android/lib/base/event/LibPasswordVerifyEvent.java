package cn.prilafen.android.lib.base.event;

/**
 * The outcome of the pay-password sheet, with the payment method chosen.
 */
public class LibPasswordVerifyEvent extends LibBaseEvent {

    public int result;
    public String paymentName;
    public String paymentType;
    public String bindingCardNo;

    public LibPasswordVerifyEvent(int result) {
        this.result = result;
    }

    public LibPasswordVerifyEvent(int result, String paymentName, String paymentType, String bindingCardNo) {
        this.result = result;
        this.paymentName = paymentName;
        this.paymentType = paymentType;
        this.bindingCardNo = bindingCardNo;
    }
}
