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

    public void setId(int id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(int ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLikeNums() {
        return likeNums;
    }

    public void setLikeNums(int likeNums) {
        this.likeNums = likeNums;
    }

    public int getAdmireNums() {
        return admireNums;
    }

    public void setAdmireNums(int admireNums) {
        this.admireNums = admireNums;
    }

    public int getMineAttentionNums() {
        return mineAttentionNums;
    }

    public void setMineAttentionNums(int mineAttentionNums) {
        this.mineAttentionNums = mineAttentionNums;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
