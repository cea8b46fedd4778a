package com.prilafen.hhmall.ugc.bean;

/**
 * A member's community profile (associationUserInfo). ownerFlag 1: the signed-in member's own
 * page; attentionStatus as in SearchUserBean. Filled by Gson.
 */
public class HomePageBean {
    private int id;
    private long memberId;
    private int ownerFlag;
    private String nickName;
    private String icon;
    private String backgroundImage;
    private String intro;
    private int likeNums;
    private int admireNums;
    private int mineAttentionNums;
    private int attentionStatus;

    public int getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getOwnerFlag() {
        return ownerFlag;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getIntro() {
        return intro;
    }

    public int getLikeNums() {
        return likeNums;
    }

    public int getAdmireNums() {
        return admireNums;
    }

    public int getMineAttentionNums() {
        return mineAttentionNums;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }
}
