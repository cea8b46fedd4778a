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

    public String getTopicName() {
        return topicName;
    }

    public String getText() {
        return text;
    }

    public List<String> getPicList() {
        return picList;
    }

    public List<RelateProductListBean> getRelateProductList() {
        return relateProductList;
    }

    public static class RelateProductListBean {
        private String skuId;
        private String imgPathSmall;
        private String suggestPrice;
        private String commission;

        public String getSkuId() {
            return skuId;
        }

        public String getImgPathSmall() {
            return imgPathSmall;
        }

        public String getSuggestPrice() {
            return suggestPrice;
        }

        public String getCommission() {
            return commission;
        }
    }
}
