package cn.prilafen.android.cash.event;

/**
 * Base of the events the cashier's pages post to their activity on EventBus.
 */
public class CashBaseEvent {
}
