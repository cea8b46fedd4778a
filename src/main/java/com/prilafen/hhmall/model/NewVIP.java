package com.prilafen.hhmall.model;

public class NewVIP {
    private int isNewVIP;
    private String imgUrl;
    private String redirectUrl;

    public int getIsNewVIP() {
        return isNewVIP;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
