package com.prilafen.hhmall.model;

import java.util.List;

public class HotGoodsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String goodsName;
        private String imgPath;
        private String goodsPriceStr;
        private String suggestPriceStr;
        private String buyUrl;

        public String getGoodsName() {
            return goodsName;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getGoodsPriceStr() {
            return goodsPriceStr;
        }

        public String getSuggestPriceStr() {
            return suggestPriceStr;
        }

        public String getBuyUrl() {
            return buyUrl;
        }
    }
}
