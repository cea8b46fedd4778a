package cn.prilafen.android.cash.event;

/**
 * What a pay app reported: payStatus 1 paid, 2 failed, 3 unknown, 4 not started, 5 cancelled.
 * It is only a hint: the cashier asks the server for the real result.
 */
public class ThirdPayResultEvent extends CashBaseEvent {
    public int source;
    public int payStatus;

    public ThirdPayResultEvent(int source, int payStatus) {
        this.source = source;
        this.payStatus = payStatus;
    }
}
