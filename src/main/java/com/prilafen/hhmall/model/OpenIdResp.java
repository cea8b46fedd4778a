package com.prilafen.hhmall.model;

public class OpenIdResp {
    private String openId;
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
