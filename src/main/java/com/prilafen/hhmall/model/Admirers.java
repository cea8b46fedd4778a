package com.prilafen.hhmall.model;

/**
 * One fan of the member: who, since when, and what they brought in.
 */
public class Admirers {
    private String icon;
    private String nickName;
    private String time;
    private String profit;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTime() {
        return time;
    }

    public String getProfit() {
        return profit;
    }
}
