package cn.prilafen.android.cash.bean;

/**
 * One instalment choice of /cashier/getInstallmentInfo.
 */
public class QuotaPayOutput {
    public int tenor;
    public String desc;
    public String feeDesc;
    public boolean isSelect;
}
