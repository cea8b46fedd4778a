package com.prilafen.hhmall.model;

import java.util.List;

public class ShareOrder {
    private String icon;
    private String motto;
    private String shareUrl;
    private String toPayAmount;
    private String totalPrice;
    private String totalProductNum;
    private List<SkuBean> sku;

    public String getIcon() {
        return icon;
    }

    public String getMotto() {
        return motto;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getToPayAmount() {
        return toPayAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalProductNum() {
        return totalProductNum;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    public static class SkuBean {
        private String name;
        private String imgPath;
        private String price;

        public String getName() {
            return name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getPrice() {
            return price;
        }
    }
}
