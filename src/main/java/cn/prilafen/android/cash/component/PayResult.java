package cn.prilafen.android.cash.component;

import java.io.Serializable;

/**
 * status: 0 paid (confirmed by the server), -1 failed, -2 cancelled by the user, 1 unknown.
 */
public class PayResult implements Serializable {
    public int status;
    public String amount;
    public int payChannel;
    public String outTradeNo;
    public int errorCode;
    public String errorReason;
}
