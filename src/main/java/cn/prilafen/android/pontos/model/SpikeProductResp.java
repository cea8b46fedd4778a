/*
 * Models a JSON response parsed with Gson, made of a tip text, a more link, a list of rounds that
 * each hold a product list, and a list of resource entries read from the HAOHUO_MiaoSha key. Each
 * nested type has its own objectFromData to parse a JSON string for that type alone. Every class
 * implements Parcelable, so the whole tree can pass through a Parcel: writeList stores each
 * element with its class name and hands it to the element's own writeToParcel. In each class the
 * Parcel constructor must read fields in exactly the order that writeToParcel writes them.
 */
package cn.prilafen.android.pontos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类
 */
@NBSInstrumented
public class SpikeProductResp implements Parcelable {
    private String            tip;
    private String moreUrl;

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public static final int SEC_OVER = 1;
    public static final int SEC_ING = 2;
    public static final int SEC_FUTURE = 3;
    /**
     * Gson leaves a field alone when its key is missing from the JSON, so this list is null after
     * parsing such input, whereas the Parcel constructor always gives it a list.
     */
    private List<RoundListBean> roundList;
    // Field name matches the JSON key used by Gson
    private List<ResourceKeyListBean> HAOHUO_MiaoSha;
    /**
     * Gson fills this public list only from a JSON key of the same name, and writeToParcel does
     * not write it, so an instance rebuilt from a Parcel has it null.
     */
    public List<RoundListBean.ProductListBean> putResourceList;

    /**
     * Makes a new Gson on every call and parses through NBSGsonInstrumentation.fromJson, passing
     * the Gson, the text and the target class. Because gson was just created as a Gson, the
     * instanceof test always picks that branch.
     */
    public static SpikeProductResp objectFromData(String str) {
        Gson gson = new Gson();
        return (SpikeProductResp) (!(gson instanceof Gson) ? gson.fromJson(str, SpikeProductResp.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, SpikeProductResp.class));
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<RoundListBean> getRoundList() {
        return roundList;
    }

    public void setRoundList(List<RoundListBean> roundList) {
        this.roundList = roundList;
    }

    /**
     * These accessors use a different name from the field behind them. Renaming the field instead
     * of these methods would stop Gson from matching the JSON key.
     */
    public List<ResourceKeyListBean> getResourceKeyList() {
        return HAOHUO_MiaoSha;
    }

    public void setResourceKeyList(List<ResourceKeyListBean> resourceKeyList) {
        this.HAOHUO_MiaoSha = resourceKeyList;
    }


    /**
     * Returning 0 tells Android the parcelled data holds no file descriptors. The nested classes
     * return 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes tip, moreUrl, roundList and HAOHUO_MiaoSha in that order, and the Parcel constructor
     * reads them back in the same order. Inserting or swapping a write without the matching read
     * shifts every value that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tip);
        dest.writeString(this.moreUrl);
        dest.writeList(this.roundList);
        dest.writeList(this.HAOHUO_MiaoSha);
    }

    /**
     * Gson creates instances through this no-argument constructor, so every field starts null
     * before the JSON values are assigned.
     */
    public SpikeProductResp() {
    }

    /**
     * Each list is created before readList is called because readList adds into the list it is
     * given. The class loader lets the platform find the element class when it rebuilds each round
     * or resource entry.
     */
    protected SpikeProductResp(Parcel in) {
        this.tip = in.readString();
        this.moreUrl = in.readString();
        this.roundList = new ArrayList<RoundListBean>();
        in.readList(this.roundList, RoundListBean.class.getClassLoader());
        this.HAOHUO_MiaoSha = new ArrayList<ResourceKeyListBean>();
        in.readList(this.HAOHUO_MiaoSha, ResourceKeyListBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds an instance from a
     * Parcel, so it must stay public, static and keep that name.
     */
    public static final Creator<SpikeProductResp> CREATOR = new Creator<SpikeProductResp>() {
        @Override
        public SpikeProductResp createFromParcel(Parcel source) {
            return new SpikeProductResp(source);
        }

        // Returns an array of the requested size, with every slot null, for the platform to fill.
        @Override
        public SpikeProductResp[] newArray(int size) {
            return new SpikeProductResp[size];
        }
    };


    /**
     * One resource entry holding the active and pictureType ints, start and end times kept as
     * unparsed strings, an image URL, a link URL and a sortOrder int. Gson fills each field, scm
     * included, from the JSON key of the same name.
     */
    @NBSInstrumented
    public static class ResourceKeyListBean implements Parcelable {

        private int    active;
        private String endTime;
        private String imgUrl;
        private String linkUrl;
        private int    pictureType;
        private int    sortOrder;
        private String startTime;
        /**
         * Filled by Gson, but writeToParcel does not write it, so it is null after a trip through
         * a Parcel.
         */
        public  String scm;

        /**
         * Parses the same way as SpikeProductResp.objectFromData, but targets this class.
         */
        public static ResourceKeyListBean objectFromData(String str) {
            Gson gson = new Gson();
            return (ResourceKeyListBean) (!(gson instanceof Gson) ? gson.fromJson(str, ResourceKeyListBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, ResourceKeyListBean.class));
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getPictureType() {
            return pictureType;
        }

        public void setPictureType(int pictureType) {
            this.pictureType = pictureType;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes active, endTime, imgUrl, linkUrl, pictureType, sortOrder and startTime in that
         * order, and ResourceKeyListBean(Parcel) reads them back one for one. Any mismatch in
         * order shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.active);
            dest.writeString(this.endTime);
            dest.writeString(this.imgUrl);
            dest.writeString(this.linkUrl);
            dest.writeInt(this.pictureType);
            dest.writeInt(this.sortOrder);
            dest.writeString(this.startTime);
        }

        public ResourceKeyListBean() {
        }

        protected ResourceKeyListBean(Parcel in) {
            this.active = in.readInt();
            this.endTime = in.readString();
            this.imgUrl = in.readString();
            this.linkUrl = in.readString();
            this.pictureType = in.readInt();
            this.sortOrder = in.readInt();
            this.startTime = in.readString();
        }

        /**
         * Rebuilds entries for readList in the outer class, which finds this field through the
         * class loader it is given.
         */
        public static final Creator<ResourceKeyListBean> CREATOR = new Creator<ResourceKeyListBean>() {
            @Override
            public ResourceKeyListBean createFromParcel(Parcel source) {
                return new ResourceKeyListBean(source);
            }

            @Override
            public ResourceKeyListBean[] newArray(int size) {
                return new ResourceKeyListBean[size];
            }
        };
    }

    /**
     * One round holding an int id, a title and subtitle, an int roundState, start and end times as
     * unparsed strings, and the products in that round.
     */
    @NBSInstrumented
    public static class RoundListBean implements Parcelable {
        /**
         * Filled by Gson but not written by writeToParcel, so it does not survive a trip through a
         * Parcel.
         */
        public  String              scm;
        private int                 id;
        private String              roundTitle;
        private String              roundSubtitle;
        private int                 roundState;
        private String              startTime;
        private String              endTime;
        private List<ProductListBean> productList;

        /**
         * Parses the same way as SpikeProductResp.objectFromData, but targets this class.
         */
        public static RoundListBean objectFromData(String str) {
            Gson gson = new Gson();
            return (RoundListBean) (!(gson instanceof Gson) ? gson.fromJson(str, RoundListBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, RoundListBean.class));
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoundTitle() {
            return roundTitle;
        }

        public void setRoundTitle(String roundTitle) {
            this.roundTitle = roundTitle;
        }

        public String getRoundSubtitle() {
            return roundSubtitle;
        }

        public void setRoundSubtitle(String roundSubtitle) {
            this.roundSubtitle = roundSubtitle;
        }

        public int getRoundState() {
            return roundState;
        }

        public void setRoundState(int roundState) {
            this.roundState = roundState;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * productList goes last through writeList, which hands each product to
         * ProductListBean.writeToParcel, and the Parcel constructor reads it last as well.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.roundTitle);
            dest.writeString(this.roundSubtitle);
            dest.writeInt(this.roundState);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeList(this.productList);
        }

        public RoundListBean() {
        }

        /**
         * productList is created before readList fills it, so a round rebuilt from a Parcel never
         * has a null product list.
         */
        protected RoundListBean(Parcel in) {
            this.id = in.readInt();
            this.roundTitle = in.readString();
            this.roundSubtitle = in.readString();
            this.roundState = in.readInt();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.productList = new ArrayList<ProductListBean>();
            in.readList(this.productList, ProductListBean.class.getClassLoader());
        }

        public static final Creator<RoundListBean> CREATOR = new Creator<RoundListBean>() {
            @Override
            public RoundListBean createFromParcel(Parcel source) {
                return new RoundListBean(source);
            }

            @Override
            public RoundListBean[] newArray(int size) {
                return new RoundListBean[size];
            }
        };

        /**
         * One product within a round, carrying display text, raw and formatted prices, stock and
         * sales counters, status codes, a subscription flag with its count, and link fields. Gson
         * fills the public fields and the private fields alike from JSON keys with the same names.
         * writeToParcel writes every private field and none of the public ones, so after a trip
         * through a Parcel the public strings are null and isPut is false.
         */
        @NBSInstrumented
        public static class ProductListBean implements Parcelable {
            public  String labelType;
            public  String linkUrl;
            public  String operationalText;
            public  String recommendImageUrl; // 推荐气泡
            public  String scm;
            /**
             * Starts false in both constructors, and Gson changes it only if the JSON contains an
             * isPut key.
             */
            public  boolean isPut;
            private String  productId;                  //商品ID
            private String  cornerSignText;             //角标
            private String  imgUrl;                     //产品图
            private String  productName;                //产品名
            private String  productAliasName;           //品牌名
            private String  productSubtitle;
            private String  secKillPrice;               //价格
            public  String  secKillPriceStr;            //格式化的价格，如：¥199.00
            private String  suggestPrice;               //价格
            public  String  suggestPriceStr;            //格式化的市场价,如：折合市场价：¥1699.00
            private int     stockStateId;               //状态ID
            private int     productStockNum;            //商品数量
            private int     rushSaleCount;
            private int     displaySalesCount;          //商品销量
            private int     status;                     //商品状态
            private int     supplierSaleStatus;         //商家状态-
            private int     soldPercent;                //已抢占比
            private boolean subStatus;                  // 提醒开关是否开启
            private int     subNum;                     // 抢购人数
            private String  cashBackAmount;
            private int     isEmpty;                    // 是否抢光
            private int     bizFlag;
            private String  jumpUrl;                    // 跳转链接
            private String  discountStr;                // 具体折扣
            private int     discountStyle;              // 折扣下标
            private int     scRoundId;                  // 专场编号

            public int getScRoundId() {
                return scRoundId;
            }

            public void setScRoundId(int scRoundId) {
                this.scRoundId = scRoundId;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public String getDiscountStr() {
                return discountStr;
            }

            public void setDiscountStr(String discountStr) {
                this.discountStr = discountStr;
            }

            public int getDiscountStyle() {
                return discountStyle;
            }

            public void setDiscountStyle(int discountStyle) {
                this.discountStyle = discountStyle;
            }

            /**
             * Parses the same way as SpikeProductResp.objectFromData, but targets this class.
             */
            public static ProductListBean objectFromData(String str) {
                Gson gson = new Gson();
                return (ProductListBean) (!(gson instanceof Gson) ? gson.fromJson(str, ProductListBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, ProductListBean.class));
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getCornerSignText() {
                return cornerSignText;
            }

            public void setCornerSignText(String cornerSignText) {
                this.cornerSignText = cornerSignText;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductAliasName() {
                return productAliasName;
            }

            public void setProductAliasName(String productAliasName) {
                this.productAliasName = productAliasName;
            }

            public String getProductSubtitle() {
                return productSubtitle;
            }

            public void setProductSubtitle(String productSubtitle) {
                this.productSubtitle = productSubtitle;
            }

            public String getSecKillPrice() {
                return secKillPrice;
            }

            public void setSecKillPrice(String secKillPrice) {
                this.secKillPrice = secKillPrice;
            }

            public String getSuggestPrice() {
                return suggestPrice;
            }

            public void setSuggestPrice(String suggestPrice) {
                this.suggestPrice = suggestPrice;
            }

            public int getStockStateId() {
                return stockStateId;
            }

            public void setStockStateId(int stockStateId) {
                this.stockStateId = stockStateId;
            }

            public int getProductStockNum() {
                return productStockNum;
            }

            public void setProductStockNum(int productStockNum) {
                this.productStockNum = productStockNum;
            }

            public int getRushSaleCount() {
                return rushSaleCount;
            }

            public void setRushSaleCount(int rushSaleCount) {
                this.rushSaleCount = rushSaleCount;
            }

            public int getDisplaySalesCount() {
                return displaySalesCount;
            }

            public void setDisplaySalesCount(int displaySalesCount) {
                this.displaySalesCount = displaySalesCount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getSupplierSaleStatus() {
                return supplierSaleStatus;
            }

            public void setSupplierSaleStatus(int supplierSaleStatus) {
                this.supplierSaleStatus = supplierSaleStatus;
            }

            public int getSoldPercent() {
                return soldPercent;
            }

            public void setSoldPercent(int soldPercent) {
                this.soldPercent = soldPercent;
            }

            public boolean isSubStatus() {
                return subStatus;
            }

            public void setSubStatus(boolean subStatus) {
                this.subStatus = subStatus;
            }

            public int getSubNum() {
                return subNum;
            }

            public void setSubNum(int subNum) {
                this.subNum = subNum;
            }

            public String getCashBackAmount() {
                return cashBackAmount;
            }

            public void setCashBackAmount(String cashBackAmount) {
                this.cashBackAmount = cashBackAmount;
            }

            // Derived from the stock state; stock states 33, 39 and 40 count as not empty
            public boolean getIsEmpty() {
                // The result depends on stockStateId alone. For example, 39 returns false, while
                // 0, the value left when the JSON lacks stockStateId, returns true.
                if (stockStateId == 33 || stockStateId == 39 || stockStateId == 40) {
                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Takes an int even though getIsEmpty returns a boolean. The stored value is only
             * carried through writeToParcel and the Parcel constructor, and getIsEmpty does not
             * read it.
             */
            public void setIsEmpty(int isEmpty) {
                this.isEmpty = isEmpty;
            }

            public int getBizFlag() {
                return bizFlag;
            }

            public void setBizFlag(int bizFlag) {
                this.bizFlag = bizFlag;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes twenty-four values in a fixed order, and the Parcel constructor reads them
             * back in the same sequence. subStatus goes out as a single byte, 1 for true and 0 for
             * false. Adding a field means adding a write here and a read at the same position
             * there.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.productId);
                dest.writeString(this.cornerSignText);
                dest.writeString(this.imgUrl);
                dest.writeString(this.productName);
                dest.writeString(this.productAliasName);
                dest.writeString(this.productSubtitle);
                dest.writeString(this.secKillPrice);
                dest.writeString(this.suggestPrice);
                dest.writeInt(this.stockStateId);
                dest.writeInt(this.productStockNum);
                dest.writeInt(this.rushSaleCount);
                dest.writeInt(this.displaySalesCount);
                dest.writeInt(this.status);
                dest.writeInt(this.supplierSaleStatus);
                dest.writeInt(this.soldPercent);
                dest.writeByte(this.subStatus ? (byte) 1 : (byte) 0);
                dest.writeInt(this.subNum);
                dest.writeString(this.cashBackAmount);
                dest.writeInt(this.isEmpty);
                dest.writeInt(this.bizFlag);
                dest.writeString(this.jumpUrl);
                dest.writeString(this.discountStr);
                dest.writeInt(this.discountStyle);
                dest.writeInt(this.scRoundId);
            }

            /**
             * Gson calls this constructor, so isPut is false before any JSON values are applied.
             */
            public ProductListBean() {
                isPut = false;
            }

            /**
             * isPut is reset here because the Parcel does not carry it. Each read below matches
             * one write in writeToParcel, and readByte() != 0 turns the subStatus byte back into a
             * boolean.
             */
            protected ProductListBean(Parcel in) {
                this.isPut = false;
                this.productId = in.readString();
                this.cornerSignText = in.readString();
                this.imgUrl = in.readString();
                this.productName = in.readString();
                this.productAliasName = in.readString();
                this.productSubtitle = in.readString();
                this.secKillPrice = in.readString();
                this.suggestPrice = in.readString();
                this.stockStateId = in.readInt();
                this.productStockNum = in.readInt();
                this.rushSaleCount = in.readInt();
                this.displaySalesCount = in.readInt();
                this.status = in.readInt();
                this.supplierSaleStatus = in.readInt();
                this.soldPercent = in.readInt();
                this.subStatus = in.readByte() != 0;
                this.subNum = in.readInt();
                this.cashBackAmount = in.readString();
                this.isEmpty = in.readInt();
                this.bizFlag = in.readInt();
                this.jumpUrl = in.readString();
                this.discountStr = in.readString();
                this.discountStyle = in.readInt();
                this.scRoundId = in.readInt();
            }

            /**
             * readList in RoundListBean reaches this field through the class loader it passes, so
             * the field must keep the name CREATOR and stay public and static.
             */
            public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
                @Override
                public ProductListBean createFromParcel(Parcel source) {
                    return new ProductListBean(source);
                }

                @Override
                public ProductListBean[] newArray(int size) {
                    return new ProductListBean[size];
                }
            };
        }
    }
}
