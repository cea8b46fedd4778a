package com.prilafen.hhmall.model;

public class BalanceBean {
    private String title;
    private String amount;
    private String order;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder() {
        return order;
    }

    public String getDate() {
        return date;
    }
}
