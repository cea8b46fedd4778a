package cn.prilafen.android.cash.bean.pay;

import java.io.Serializable;

/**
 * One part of a combined payment.
 */
public class CombinedInput implements Serializable {
    public int payChannel;
    public int payMethod;
    public int payType;
    public String payAmount;
}
