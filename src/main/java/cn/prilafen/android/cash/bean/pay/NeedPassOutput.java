package cn.prilafen.android.cash.bean.pay;

import java.util.List;

import cn.prilafen.android.cash.bean.pay.CombinedInput;

/**
 * Answer of /cashier/payCheck: passwordType 1 needs no password, 5 is verified by the host, other
 * values ask for the pay password; smsCodeType other than 0 adds an SMS code.
 */
public class NeedPassOutput {
    public int passwordType;
    public int smsCodeType;
    public String smsCodeHint;
    public boolean creditCVV;
    public boolean creditValidity;
    public int payChannel;
    public int payMethod;
    public List<CombinedInput> combinedPayInfo;
}
