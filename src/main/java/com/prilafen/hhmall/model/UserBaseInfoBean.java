package com.prilafen.hhmall.model;

/**
 * The member's base info from api/member/userInfo.
 */
public class UserBaseInfoBean {
    public String icon;
    public String name;
    public String nickName;
    private long memberId;
    private int level;
    private String phoneNumber;
    private String identity;
    private String inviteCode;
    private String headTypeUrl;
    private String myShopUrl;
    private String parentNickName;
    private int qrCodeShow;
    private String qrIcon;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getLevel() {
        return level;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getIdentity() {
        return identity;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getHeadTypeUrl() {
        return headTypeUrl;
    }

    public String getMyShopUrl() {
        return myShopUrl;
    }

    public String getParentNickName() {
        return parentNickName;
    }

    public int getQrCodeShow() {
        return qrCodeShow;
    }

    public String getQrIcon() {
        return qrIcon;
    }
}
