/*
 * Holds a count and a list of shared content rows parsed from JSON, and lets the whole tree move
 * between Android components as a Parcel. Each level's objectFromData hands a fresh Gson and the
 * string to NBSGsonInstrumentation.fromJson. Gson fills the outer bean, each RowsBean, its
 * RelateProductListBean entries and their TagListBean tags by matching field names to JSON keys.
 * For parceling, each writeToParcel and its matching Parcel constructor walk the fields in one
 * fixed order, and each level passes its children to the next level's CREATOR. A change to one
 * side of that pair needs the same change on the other.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level page bean. The count comes straight from the JSON or the parcel and is never compared
 * with rows.size(), so the two can disagree.
 */
@NBSInstrumented
public class SharePrdExperienceItemBean implements Parcelable {

    private int count;
    private List<RowsBean> rows;

    /**
     * Builds a new Gson on every call and passes it with str to NBSGsonInstrumentation.fromJson.
     * Fields are filled only from str; this class adds no checks or defaults.
     */
    public static SharePrdExperienceItemBean objectFromData(String str) {

        // Gson matches JSON keys to field names, so renaming count or rows changes which keys are
        // read. Missing keys leave count at 0 and rows at null.
        return NBSGsonInstrumentation.fromJson(new Gson(), str, SharePrdExperienceItemBean.class);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the field itself, so a caller that edits the list also edits this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * The order here is the contract with the Parcel constructor: count first, then rows. Swapping
     * them would make readInt consume list data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // writeList sends each RowsBean through the generic value path, which records its class
        // name, so the reader needs a class loader that can find RowsBean. A null rows is written
        // as a length of -1.
        dest.writeList(this.rows);
    }

    /**
     * Gson and hand-built callers start here with count 0 and rows null.
     */
    public SharePrdExperienceItemBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Here it is reached only through CREATOR.
     */
    protected SharePrdExperienceItemBean(Parcel in) {
        this.count = in.readInt();
        // The list is allocated before reading, so rows is never null after unparceling. A rows
        // written as null (length -1) reads back as an empty list, so null and empty cannot be
        // told apart after a round trip.
        this.rows = new ArrayList<RowsBean>();
        // The loader lets the Parcel resolve the RowsBean class names that writeList stored.
        in.readList(this.rows, RowsBean.class.getClassLoader());
    }

    /**
     * Android looks up this exact public static field name when it rebuilds the bean from a
     * Parcel.
     */
    public static final Creator<SharePrdExperienceItemBean> CREATOR = new Creator<SharePrdExperienceItemBean>() {
        @Override
        public SharePrdExperienceItemBean createFromParcel(Parcel source) {
            return new SharePrdExperienceItemBean(source);
        }

        @Override
        public SharePrdExperienceItemBean[] newArray(int size) {
            // Gives an array whose slots are all null, for Parcel code that reads arrays of this
            // type.
            return new SharePrdExperienceItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * One content row with 18 fields: two long ids, int counters and flags, several strings, a
     * picture list and related products. Gson and the Parcel pair both fill all 18.
     */
    @NBSInstrumented
    public static class RowsBean implements Parcelable {

        private long contentId;
        private long memberId;
        private int type;
        private String majorUrl;
        private String videoUrl;
        private String nickName;
        private String iconUrl;
        private int likeNum;
        /**
         * Kept apart from likeNum. Nothing here derives one from the other, so setLikeNum leaves
         * likeNumMsg unchanged. The same holds for shareNum and shareNumMsg.
         */
        private String likeNumMsg;
        private int likeFlag;
        private String text;
        private String contentUrl;
        private int shareNum;
        private String shareNumMsg;
        private String upTime;
        private List<String> picList;
        private int focusFlag; //是否关注
        private List<RelateProductListBean> relateProductList; // 关联商品数据

        public int getFocusFlag() {
            return focusFlag;
        }

        public void setFocusFlag(int focusFlag) {
            this.focusFlag = focusFlag;
        }

        /**
         * The same Gson path as the outer objectFromData, for parsing a single row on its own.
         */
        public static RowsBean objectFromData(String str) {

            return NBSGsonInstrumentation.fromJson(new Gson(), str, RowsBean.class);
        }

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMajorUrl() {
            return majorUrl;
        }

        public void setMajorUrl(String majorUrl) {
            this.majorUrl = majorUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getLikeNumMsg() {
            return likeNumMsg;
        }

        public void setLikeNumMsg(String likeNumMsg) {
            this.likeNumMsg = likeNumMsg;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public void setLikeFlag(int likeFlag) {
            this.likeFlag = likeFlag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public String getShareNumMsg() {
            return shareNumMsg;
        }

        public void setShareNumMsg(String shareNumMsg) {
            this.shareNumMsg = shareNumMsg;
        }

        public String getUpTime() {
            return upTime;
        }

        public void setUpTime(String upTime) {
            this.upTime = upTime;
        }

        public List<String> getPicList() {
            return picList;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        /**
         * Returns the live list. A null here stays null through a parcel round trip.
         */
        public List<RelateProductListBean> getRelateProductList() {
            return relateProductList;
        }

        public void setRelateProductList(List<RelateProductListBean> relateProductList) {
            this.relateProductList = relateProductList;
        }

        /**
         * focusFlag is written right after upTime, although it is declared after picList. The
         * constructor mirrors that order, and the two lists always go last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.contentId);
            dest.writeLong(this.memberId);
            dest.writeInt(this.type);
            dest.writeString(this.majorUrl);
            dest.writeString(this.videoUrl);
            dest.writeString(this.nickName);
            dest.writeString(this.iconUrl);
            dest.writeInt(this.likeNum);
            dest.writeString(this.likeNumMsg);
            dest.writeInt(this.likeFlag);
            dest.writeString(this.text);
            dest.writeString(this.contentUrl);
            dest.writeInt(this.shareNum);
            dest.writeString(this.shareNumMsg);
            dest.writeString(this.upTime);
            dest.writeInt(this.focusFlag);
            // writeStringList writes null as -1. createStringArrayList then returns null, so a
            // null picList survives the round trip, unlike the outer rows.
            dest.writeStringList(this.picList);
            // writeTypedList calls each RelateProductListBean's own writeToParcel and stores no
            // class name. The reader must therefore pass the matching CREATOR.
            dest.writeTypedList(this.relateProductList);
        }

        public RowsBean() {
        }

        /**
         * Mirrors writeToParcel field for field. If one read is added, removed or moved, every
         * later read takes the wrong bytes. For example, reading focusFlag before upTime would
         * fill upTime from the int slot.
         */
        protected RowsBean(Parcel in) {
            this.contentId = in.readLong();
            this.memberId = in.readLong();
            this.type = in.readInt();
            this.majorUrl = in.readString();
            this.videoUrl = in.readString();
            this.nickName = in.readString();
            this.iconUrl = in.readString();
            this.likeNum = in.readInt();
            this.likeNumMsg = in.readString();
            this.likeFlag = in.readInt();
            this.text = in.readString();
            this.contentUrl = in.readString();
            this.shareNum = in.readInt();
            this.shareNumMsg = in.readString();
            this.upTime = in.readString();
            this.focusFlag = in.readInt();
            this.picList = in.createStringArrayList();
            // Uses RelateProductListBean.CREATOR to match the writeTypedList above. A list written
            // as null reads back as null.
            this.relateProductList = in.createTypedArrayList(RelateProductListBean.CREATOR);
        }

        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A related product. Prices, commission, skuId and orderCnt are all kept as strings, so
         * any arithmetic on them must parse them first. Only saleStatus and isGiftpack are ints.
         */
        @NBSInstrumented
        public static class RelateProductListBean implements Parcelable {
            private String productName;
            private String imgPath;
            private String imgPathBig;
            private String imgPathSmall;
            private String goodsPrice;
            private String commission;
            private String suggestPrice;
            private String skuId;
            private String orderCnt;
            private String productUrl;
            private int saleStatus;
            private int isGiftpack; //是否礼包
            private List<TagListBean> tagList;

            public int getIsGiftpack() {
                return isGiftpack;
            }

            public void setIsGiftpack(int isGiftpack) {
                this.isGiftpack = isGiftpack;
            }

            /**
             * Parses one related product alone. Absent keys leave the strings null and the ints 0.
             */
            public static RelateProductListBean objectFromData(String str) {

                return NBSGsonInstrumentation.fromJson(new Gson(), str, RelateProductListBean.class);
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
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

            public String getOrderCnt() {
                return orderCnt;
            }

            public void setOrderCnt(String orderCnt) {
                this.orderCnt = orderCnt;
            }

            public String getProductUrl() {
                return productUrl;
            }

            public void setProductUrl(String productUrl) {
                this.productUrl = productUrl;
            }

            public int getSaleStatus() {
                return saleStatus;
            }

            public void setSaleStatus(int saleStatus) {
                this.saleStatus = saleStatus;
            }

            public List<TagListBean> getTagList() {
                return tagList;
            }

            public void setTagList(List<TagListBean> tagList) {
                this.tagList = tagList;
            }

            /**
             * Ten strings in declaration order, then saleStatus and isGiftpack, then tagList last.
             * The constructor below reads the same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.productName);
                dest.writeString(this.imgPath);
                dest.writeString(this.imgPathBig);
                dest.writeString(this.imgPathSmall);
                dest.writeString(this.goodsPrice);
                dest.writeString(this.commission);
                dest.writeString(this.suggestPrice);
                dest.writeString(this.skuId);
                dest.writeString(this.orderCnt);
                dest.writeString(this.productUrl);
                dest.writeInt(this.saleStatus);
                dest.writeInt(this.isGiftpack);
                // Each TagListBean writes itself. No class name is stored, so the read side must
                // use TagListBean.CREATOR.
                dest.writeTypedList(this.tagList);
            }

            public RelateProductListBean() {
            }

            /**
             * The order must stay in step with writeToParcel, including the two ints before the
             * tag list.
             */
            protected RelateProductListBean(Parcel in) {
                this.productName = in.readString();
                this.imgPath = in.readString();
                this.imgPathBig = in.readString();
                this.imgPathSmall = in.readString();
                this.goodsPrice = in.readString();
                this.commission = in.readString();
                this.suggestPrice = in.readString();
                this.skuId = in.readString();
                this.orderCnt = in.readString();
                this.productUrl = in.readString();
                this.saleStatus = in.readInt();
                this.isGiftpack = in.readInt();
                this.tagList = in.createTypedArrayList(TagListBean.CREATOR);
            }

            public static final Creator<RelateProductListBean> CREATOR = new Creator<RelateProductListBean>() {
                @Override
                public RelateProductListBean createFromParcel(Parcel source) {
                    return new RelateProductListBean(source);
                }

                @Override
                public RelateProductListBean[] newArray(int size) {
                    return new RelateProductListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * A product tag holding three strings. It is parceled in declaration order and has no
             * nested data.
             */
            @NBSInstrumented
            public static class TagListBean implements Parcelable {

                private String fontColor;
                private String tagColor;
                private String tagName;

                /**
                 * Gson fills fontColor, tagColor and tagName by key name. Any key not present
                 * stays null.
                 */
                public static TagListBean objectFromData(String str) {

                    return NBSGsonInstrumentation.fromJson(new Gson(), str, TagListBean.class);
                }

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

                /**
                 * The order fontColor, tagColor, tagName must match the constructor below.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.fontColor);
                    dest.writeString(this.tagColor);
                    dest.writeString(this.tagName);
                }

                public TagListBean() {
                }

                /**
                 * Reads the three strings in the order they were written. A swap would silently
                 * exchange values, because all three are strings.
                 */
                protected TagListBean(Parcel in) {
                    this.fontColor = in.readString();
                    this.tagColor = in.readString();
                    this.tagName = in.readString();
                }

                public static final Creator<TagListBean> CREATOR = new Creator<TagListBean>() {
                    @Override
                    public TagListBean createFromParcel(Parcel source) {
                        return new TagListBean(source);
                    }

                    @Override
                    public TagListBean[] newArray(int size) {
                        return new TagListBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }
            }

        }
    }
}
