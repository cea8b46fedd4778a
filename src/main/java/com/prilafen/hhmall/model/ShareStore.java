/*
 * Holds a share payload parsed from JSON: user info, a share URL, product info, an image list, a
 * share type and a picture string. Each class has its own objectFromData, which hands a fresh Gson
 * and the string to NBSGsonInstrumentation.fromJson. Gson fills the nested UserInfoBean, the
 * SkuInfoBean with its TagsBean list, and the ImgListBean list by matching field names to JSON
 * keys. None of these classes is Parcelable, and none has logic beyond getters and setters, so
 * nothing here checks or reshapes parsed values.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Keys absent from the JSON leave the references null and shareType 0. A missing shareType
 * therefore looks the same as an explicit 0.
 */
@NBSInstrumented
public class ShareStore {

    private UserInfoBean userInfo;
    private String shareUrl;
    private SkuInfoBean skuInfo; //商品信息
    private List<ImgListBean> imgList; //图片链接地址
    private int shareType;
    /**
     * Kept as the raw JSON string. This class does no decoding of it.
     */
    private String sharePicBase64;

    public String getSharePicBase64() {
        return sharePicBase64;
    }

    public void setSharePicBase64(String sharePicBase64) {
        this.sharePicBase64 = sharePicBase64;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Uses a new Gson on each call. Fields come only from str; there are no defaults or checks here.
     */
    public static ShareStore objectFromData(String str) {

        return NBSGsonInstrumentation.fromJson(new Gson(), str, ShareStore.class);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public SkuInfoBean getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfoBean skuInfo) {
        this.skuInfo = skuInfo;
    }

    /**
     * Returns the field itself. Edits to the list show up in this bean, and the list is null when
     * the JSON has no imgList key.
     */
    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Five strings filled by key name, with no nested types and no parceling.
     */
    @NBSInstrumented
    public static class UserInfoBean {

        private String icon; //头像地址
        private String title;
        private String subTitle; //副标题
        private String topDesc;
        private String shareCode;

        /**
         * Parses the user block on its own. Unknown keys are skipped by name matching, and missing
         * ones stay null.
         */
        public static UserInfoBean objectFromData(String str) {

            return NBSGsonInstrumentation.fromJson(new Gson(), str, UserInfoBean.class);
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTopDesc() {
            return topDesc;
        }

        public void setTopDesc(String topDesc) {
            this.topDesc = topDesc;
        }

        public String getShareCode() {
            return shareCode;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }
    }

    /**
     * Prices, commission and sales count are held twice, as numbers and as their Str strings. Both
     * come from the JSON independently, and the setters do not keep them in sync. For example,
     * setSalesPrice(9.9) leaves salesPriceStr as it was.
     */
    @NBSInstrumented
    public static class SkuInfoBean {

        private String productId;
        private String name; //商品名称
        private String imgPath;
        private String imgPathBig; //图片大图地址
        private String imgPathSmall; //图片小图地址
        private double suggestPrice; //建议售价
        private String suggestPriceStr;
        private double salesPrice; //销售价
        private String salesPriceStr;
        private int overseasType; //是否海外购
        private double baseCommission; //返现
        private String baseCommissionStr;
        private int displaySalesCount; //已售件数
        private String displaySalesCountStr;
        private String spec; // 规格
        private List<TagsBean> tags; //商品标签
        /**
         * saleStatus and supplierSaleStatus are separate ints. Nothing here combines them, so
         * callers must read both.
         */
        private int saleStatus; //销售状态
        private int supplierSaleStatus;

        /**
         * The numeric fields default to 0 or 0.0 when their keys are absent, and the strings and
         * tags default to null.
         */
        public static SkuInfoBean objectFromData(String str) {

            return NBSGsonInstrumentation.fromJson(new Gson(), str, SkuInfoBean.class);
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getSaleStatus() {
            return saleStatus;
        }

        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }

        public int getSupplierSaleStatus() {
            return supplierSaleStatus;
        }

        public void setSupplierSaleStatus(int supplierSaleStatus) {
            this.supplierSaleStatus = supplierSaleStatus;
        }

        public double getSuggestPrice() {
            return suggestPrice;
        }

        public void setSuggestPrice(double suggestPrice) {
            this.suggestPrice = suggestPrice;
        }

        public String getSuggestPriceStr() {
            return suggestPriceStr;
        }

        public void setSuggestPriceStr(String suggestPriceStr) {
            this.suggestPriceStr = suggestPriceStr;
        }

        public double getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(double salesPrice) {
            this.salesPrice = salesPrice;
        }

        public String getSalesPriceStr() {
            return salesPriceStr;
        }

        public void setSalesPriceStr(String salesPriceStr) {
            this.salesPriceStr = salesPriceStr;
        }

        public int getOverseasType() {
            return overseasType;
        }

        public void setOverseasType(int overseasType) {
            this.overseasType = overseasType;
        }

        public double getBaseCommission() {
            return baseCommission;
        }

        public void setBaseCommission(double baseCommission) {
            this.baseCommission = baseCommission;
        }

        public String getBaseCommissionStr() {
            return baseCommissionStr;
        }

        public void setBaseCommissionStr(String baseCommissionStr) {
            this.baseCommissionStr = baseCommissionStr;
        }

        public int getDisplaySalesCount() {
            return displaySalesCount;
        }

        public void setDisplaySalesCount(int displaySalesCount) {
            this.displaySalesCount = displaySalesCount;
        }

        public String getDisplaySalesCountStr() {
            return displaySalesCountStr;
        }

        public void setDisplaySalesCountStr(String displaySalesCountStr) {
            this.displaySalesCountStr = displaySalesCountStr;
        }

        /**
         * Returns the live tag list, which is null when the JSON has no tags key.
         */
        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Has the same three string fields as TagListBean in the other model but is a separate,
         * non-Parcelable type. Moving a tag between the two models needs a field-by-field copy.
         */
        @NBSInstrumented
        public static class TagsBean {

            private String tagColor;
            private String fontColor;
            private String tagName;

            public static TagsBean objectFromData(String str) {

                return NBSGsonInstrumentation.fromJson(new Gson(), str, TagsBean.class);
            }

            public String getTagColor() {
                return tagColor;
            }

            public void setTagColor(String tagColor) {
                this.tagColor = tagColor;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }

    /**
     * One share image entry: a URL string and an int type, both filled only by key name.
     */
    @NBSInstrumented
    public static class ImgListBean {

        private String imgUrl; //分享图片地址
        private int type;

        /**
         * Parses a single image entry. A missing type reads as 0.
         */
        public static ImgListBean objectFromData(String str) {

            return NBSGsonInstrumentation.fromJson(new Gson(), str, ImgListBean.class);
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
