package com.prilafen.hhmall.ugc.bean;

import java.util.List;

/**
 * A saved note as noteDetail answers it, loaded to edit the note. Filled by Gson.
 */
public class PublicTopicBean {
    private int topicId;
    private String topicName;
    private String text;
    private List<String> picList;
    private List<RelateProductListBean> relateProductList;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<RelateProductListBean> getRelateProductList() {
        return relateProductList;
    }

    public void setRelateProductList(List<RelateProductListBean> relateProductList) {
        this.relateProductList = relateProductList;
    }

    public static class RelateProductListBean {
        private String skuId;
        private String imgPathSmall;
        private String suggestPrice;
        private String commission;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getImgPathSmall() {
            return imgPathSmall;
        }

        public void setImgPathSmall(String imgPathSmall) {
            this.imgPathSmall = imgPathSmall;
        }

        public String getSuggestPrice() {
            return suggestPrice;
        }

        public void setSuggestPrice(String suggestPrice) {
            this.suggestPrice = suggestPrice;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}
