package cn.prilafen.android.cash;

import cn.prilafen.android.cash.net.CashierApi;

/**
 * The settings that the host gives the cashier: the server environment its requests go to.
 */
public class CashierConfig {

    /**
     * 1 production, 2 pre-release, 3 sit, 4 sst (the host's numbers), as CashierApi takes them.
     */
    public static void setEnvironment(int environment) {
        CashierApi.setEnvironment(environment);
    }
}
