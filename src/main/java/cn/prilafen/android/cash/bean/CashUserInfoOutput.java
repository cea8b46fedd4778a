package cn.prilafen.android.cash.bean;

/**
 * Answer of /cashier/checkQuotaAvaiable; retCode "1001" means the quota account is not open.
 */
public class CashUserInfoOutput {
    public String retCode;
}
