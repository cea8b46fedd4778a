package com.prilafen.hhmall.model;

import java.util.List;

public class ShareGoodsDetail {
    private BaseInfoBean baseInfo;
    private List<ImgListBean> imgList;
    private List<AttributeBean> attribute;
    private List<SkuDetailListBean> skuDetailList;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public List<SkuDetailListBean> getSkuDetailList() {
        return skuDetailList;
    }

    public static class BaseInfoBean {
        private String productId;
        private String name;
        private String imgPathSmall;
        private int overseasType;
        private double salesPrice;
        private String salesPriceStr;
        private String suggestPriceStr;
        private double commission;
        private String commissionStr;
        private int salesCount;
        private String specString;
        private String introductionUrl;
        private String buyDetailUrl;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getImgPathSmall() {
            return imgPathSmall;
        }

        public int getOverseasType() {
            return overseasType;
        }

        public double getSalesPrice() {
            return salesPrice;
        }

        public String getSalesPriceStr() {
            return salesPriceStr;
        }

        public String getSuggestPriceStr() {
            return suggestPriceStr;
        }

        public double getCommission() {
            return commission;
        }

        public String getCommissionStr() {
            return commissionStr;
        }

        public int getSalesCount() {
            return salesCount;
        }

        public String getSpecString() {
            return specString;
        }

        public String getIntroductionUrl() {
            return introductionUrl;
        }

        public String getBuyDetailUrl() {
            return buyDetailUrl;
        }
    }

    public static class ImgListBean {
        private String path;

        public String getPath() {
            return path;
        }
    }

    public static class AttributeBean {
        private String saleName;
        private List<SaleAttrListBean> saleAttrList;

        public String getSaleName() {
            return saleName;
        }

        public List<SaleAttrListBean> getSaleAttrList() {
            return saleAttrList;
        }

        public static class SaleAttrListBean {
            private String saleValue;
            private int isSelected;
            private List<String> productIds;

            public String getSaleValue() {
                return saleValue;
            }

            public int getIsSelected() {
                return isSelected;
            }

            public List<String> getProductIds() {
                return productIds;
            }
        }
    }


    public static class SkuDetailListBean {
        private String skuId;
        private double salePrice;
        private double commission;
        private String imgPathSmall;

        public String getSkuId() {
            return skuId;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public double getCommission() {
            return commission;
        }

        public String getImgPathSmall() {
            return imgPathSmall;
        }
    }
}
