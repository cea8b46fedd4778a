package com.prilafen.hhmall.model;

public class QueryInvite {
    private String icon;
    private String name;
    private String nickName;
    private String inviteCode;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
