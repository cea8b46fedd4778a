package com.prilafen.hhmall.model;

/** Start-page or home popup advert. */
public class StartPageAdBean {
    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
