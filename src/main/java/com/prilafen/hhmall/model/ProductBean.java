/*
 * Holds one product's data: names, three image paths, prices and commission as strings along with
 * display-string variants, a SKU id, a spec and a list of styled tags. Most fields have a plain
 * getter and setter; bizFlag, goodsPriceStr and goodsDesc have only getters, so code in this class
 * never changes them. Equality and hashing rest on skuId alone, so hash-based collections of these
 * beans treat two entries with the same SKU as one product.
 */
package com.prilafen.hhmall.model;

import android.text.TextUtils;

import java.util.List;

public class ProductBean {

    private String subName;
    private String goodsName;
    private String imgPath;
    private String imgPathBig;
    private String imgPathSmall;
    /**
     * Prices and commission are strings, so no arithmetic or rounding happens in this class; the
     * fields ending in Str sit beside them as separate values with no link kept between the two.
     */
    private String goodsPrice;
    private String commission;
    private String suggestPrice;
    private String skuId;
    private String bizFlag;
    private String goodsPriceStr;
    private String goodsDesc;
    private String spec;
    /**
     * Kept as an int, not a boolean; this class gives no meaning to its values, and it is 0 until
     * set.
     */
    private int isGiftpack;
    private String buyUrl;
    private String commissionStr;
    /**
     * Null until set; nothing here replaces a missing list with an empty one.
     */
    private List<TagListBean> tagList;
    private String salesCountStr;
    private String suggestPriceStr;

    public int getIsGiftpack() {
        return isGiftpack;
    }

    public void setIsGiftpack(int isGiftpack) {
        this.isGiftpack = isGiftpack;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getCommissionStr() {
        return commissionStr;
    }

    public void setCommissionStr(String commissionStr) {
        this.commissionStr = commissionStr;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPathBig() {
        return imgPathBig;
    }

    public void setImgPathBig(String imgPathBig) {
        this.imgPathBig = imgPathBig;
    }

    public String getImgPathSmall() {
        return imgPathSmall;
    }

    public void setImgPathSmall(String imgPathSmall) {
        this.imgPathSmall = imgPathSmall;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getBizFlag() {
        return bizFlag;
    }

    public String getGoodsPriceStr() {
        return goodsPriceStr;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }


    /**
     * Compares only skuId, and takes the emptiness check from obj: a null or empty id there gives
     * false, so beans without an id never match, even when obj is this same instance. Example: ids
     * "A1" and "A1" give true, "" and "" give false, and this "A1" against obj null-id gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof ProductBean) {
            ProductBean product = (ProductBean) obj;
            return !TextUtils.isEmpty(product.skuId) && product.skuId.equals(skuId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null skuId hashes to 0; equal beans always share one non-empty skuId, so they always
        // share a hash code.
        return skuId == null ? 0 : skuId.hashCode();
    }


    /**
     * One tag shown on a product: its name plus font and tag colors, all strings whose format is
     * not checked here.
     */
    public static class TagListBean {

        private String fontColor;
        private String tagColor;
        private String tagName;

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getTagColor() {
            return tagColor;
        }

        public void setTagColor(String tagColor) {
            this.tagColor = tagColor;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSalesCountStr() {
        return salesCountStr;
    }

    public void setSalesCountStr(String salesCountStr) {
        this.salesCountStr = salesCountStr;
    }
}
