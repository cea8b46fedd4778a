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

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getImgPathSmall() {
        return imgPathSmall;
    }

    public String getCommissionStr() {
        return commissionStr;
    }

    public int getIsGiftpack() {
        return isGiftpack;
    }
}
