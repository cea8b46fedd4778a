package cn.prilafen.android.cash.bean;

public class QuotaAgreement {
    public String contractName;
}
