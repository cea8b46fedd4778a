package cn.prilafen.android.cash.event;

/**
 * A page asks its activity for a request: 1 forgot password, 2 send the SMS code.
 */
public class PayRequestEvent extends CashBaseEvent {
    public int requestType;

    public PayRequestEvent(int requestType) {
        this.requestType = requestType;
    }
}
