package cn.prilafen.android.cash.event;

/**
 * Asks the host to open a page outside the cashier: a page number or a route URL.
 */
public class PayJumpPageEvent extends CashBaseEvent {
    public Object pageCode;

    public PayJumpPageEvent(Object pageCode) {
        this.pageCode = pageCode;
    }
}
