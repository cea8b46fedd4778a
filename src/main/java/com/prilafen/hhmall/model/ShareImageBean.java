package com.prilafen.hhmall.model;

import java.util.List;

public class ShareImageBean {
    private List<String> backImages;
    private ShareInfo shareInfo;

    public List<String> getBackImages() {
        return backImages;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static class ShareInfo {
        private String icon;
        private String name;
        private String productName;
        private String desc;
        private String price;
        private String promPrice;
        private String timeDesc;
        private String tagUrl;
        private String giftImg;
        private int giftPack;
        private int activityFlag;
        private int storeStatus;
        private String shareType;
        private String shareUrl;
        private String shareMsg;
        private String sharePicBase64;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getProductName() {
            return productName;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getPromPrice() {
            return promPrice;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public int getGiftPack() {
            return giftPack;
        }

        public int getActivityFlag() {
            return activityFlag;
        }

        public int getStoreStatus() {
            return storeStatus;
        }

        public String getShareType() {
            return shareType;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareMsg() {
            return shareMsg;
        }

        public String getSharePicBase64() {
            return sharePicBase64;
        }
    }
}
