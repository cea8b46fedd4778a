package com.prilafen.hhmall.model;

public class ProfitPullBean {
    private String name;
    private String image;
    private String time;
    private String desc;
    private String commission;
    private int status;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public String getCommission() {
        return commission;
    }

    public int getStatus() {
        return status;
    }
}
