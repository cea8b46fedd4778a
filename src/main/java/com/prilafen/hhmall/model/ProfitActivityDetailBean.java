package com.prilafen.hhmall.model;

public class ProfitActivityDetailBean {
    private String labelDesc;
    private String createTime;
    private String orderAmount;

    public String getLabelDesc() {
        return labelDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
