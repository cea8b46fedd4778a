package com.prilafen.hhmall.ugc.bean;

/**
 * One of the signed-in member's ordered goods that a note may name (noteOrderedGoods). Filled by Gson.
 */
public class TopicGoodsBean {
    private String skuId;
    private String goodsName;
    private String goodsPrice;
    private String imgPathSmall;
    private String commissionStr;
    private int isGiftpack;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getImgPathSmall() {
        return imgPathSmall;
    }

    public void setImgPathSmall(String imgPathSmall) {
        this.imgPathSmall = imgPathSmall;
    }

    public String getCommissionStr() {
        return commissionStr;
    }

    public void setCommissionStr(String commissionStr) {
        this.commissionStr = commissionStr;
    }

    public int getIsGiftpack() {
        return isGiftpack;
    }

    public void setIsGiftpack(int isGiftpack) {
        this.isGiftpack = isGiftpack;
    }
}
