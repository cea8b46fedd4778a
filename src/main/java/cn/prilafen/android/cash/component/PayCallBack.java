package cn.prilafen.android.cash.component;

/**
 * The host's side of the cashier: the payment result and the pages the cashier asks it to open.
 */
public interface PayCallBack {
    void payResult(PayResult result);

    /**
     * @param page a page number or a route URL
     */
    void jumpOtherPage(Object page);
}
