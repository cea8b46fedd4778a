package com.prilafen.hhmall.model;

import java.util.List;

/** The mine tab's user info from api/member/userCenter. */
public class UserInfoBean {
    private String name;
    private String icon;
    private int headFlag;
    private String headFlagPic;
    private String levelUpUrl;
    private String allOrderUrl;
    private int qrCodeFlag;
    private AdmireStatBean admireStat;
    private List<OrderItemListBean> orderItemList;
    private List<ItemListBean> itemList;
    private List<ShowListBean> myInfoList;
    private List<BannerListBean> bannerList;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getHeadFlag() {
        return headFlag;
    }

    public String getHeadFlagPic() {
        return headFlagPic;
    }

    public String getLevelUpUrl() {
        return levelUpUrl;
    }

    public String getAllOrderUrl() {
        return allOrderUrl;
    }

    public int getQrCodeFlag() {
        return qrCodeFlag;
    }

    public void setQrCodeFlag(int qrCodeFlag) {
        this.qrCodeFlag = qrCodeFlag;
    }

    public AdmireStatBean getAdmireStat() {
        return admireStat;
    }

    public List<OrderItemListBean> getOrderItemList() {
        return orderItemList;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public List<ShowListBean> getMyInfoList() {
        return myInfoList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class AdmireStatBean {
        private int hist;
        private int newer;

        public int getHist() {
            return hist;
        }

        public int getNewer() {
            return newer;
        }
    }

    public static class OrderItemListBean {
        private String title;
        private String imgUrl;
        private String redirectUrl;
        private int stat;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getStat() {
            return stat;
        }
    }

    public static class ItemListBean {
        private String title;
        private String imgUrl;
        private String redirectUrl;
        private int labelType;
        private String labelValue;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getLabelType() {
            return labelType;
        }

        public String getLabelValue() {
            return labelValue;
        }
    }

    public static class ShowListBean {
        private String title;
        private String imgUrl;
        private String redirectUrl;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    public static class BannerListBean {
        private String imgUrl;
        private String redirectUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
