package com.prilafen.hhmall.model;

import java.util.List;

public class UnexpiredFansBean {
    private String title;
    private String totalProfit;
    private List<Admirers> admirers;

    public String getTitle() {
        return title;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public List<Admirers> getAdmirers() {
        return admirers;
    }
}
