package com.prilafen.hhmall.model;

/** Contract from api/contract/detail; flag 0 means not yet agreed. */
public class ContractBean {
    private int flag;
    private String content;
    private String contractUrl;

    public int getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }

    public String getContractUrl() {
        return contractUrl;
    }
}
