package cn.prilafen.android.cash.log;

/**
 * The log tag of the cashier's host side: hosts log under this class's simple name.
 */
public class PaySdkLog {
}
