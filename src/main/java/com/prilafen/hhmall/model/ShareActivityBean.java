package com.prilafen.hhmall.model;

public class ShareActivityBean {
    private String title;
    private String subTitle;
    private String startTime;
    private String endTime;
    private String url;
    private String posterUrl;
    private String qrCode;
    private String wxMini;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getWxMini() {
        return wxMini;
    }
}
