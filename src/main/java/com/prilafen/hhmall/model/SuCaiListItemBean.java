/*
 * Models a page of shared content: `count` and `shareType` sit beside a list of `RowsBean` rows,
 * and each row may carry an `ArticleBean`, a `SoulBean`, a list of `ProductListBean` products with
 * their `TagListBean` tags, and a list of `PicDtoListBean` pictures. Every class has a static
 * `objectFromData` that turns a JSON string into that class through Gson, so a whole page or any
 * single nested piece can be parsed on its own. `RowsBean` and each class nested inside it
 * implement `Parcelable`; the outer class does not. In each `Parcelable` class the constructor
 * taking a `Parcel` must read fields in exactly the order and with exactly the types that
 * `writeToParcel` writes them. Nested beans are written through their own `writeToParcel` and read
 * back through their `CREATOR`.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Top-level parse result only; because it is not `Parcelable`, a whole page cannot go into a
 * `Parcel`, only its individual rows can.
 */
@NBSInstrumented
public class SuCaiListItemBean {

    /**
     * Taken from the JSON key `count` as is; as an int it is 0 when the key is absent, and nothing
     * here compares it with the size of `rows`.
     */
    private int count;
    /**
     * Like the other int fields, this is 0 rather than null when the JSON omits it, so 0 cannot be
     * told apart from a missing value.
     */
    private int shareType;
    /**
     * Stays null, not empty, when the JSON has no `rows` key, so callers must null-check before
     * iterating.
     */
    private List<RowsBean> rows;

    /**
     * Parses str into a new SuCaiListItemBean. Each call creates its own Gson, so nothing is shared
     * between calls.
     */
    public static SuCaiListItemBean objectFromData(String str) {
        Gson gson = new Gson();
        // gson is a freshly created Gson, so the instanceof test is always true and parsing always
        // goes through NBSGsonInstrumentation.fromJson.
        return (SuCaiListItemBean) (!(gson instanceof Gson) ? gson.fromJson(str, SuCaiListItemBean.class)
                : NBSGsonInstrumentation.fromJson((Gson) gson, str, SuCaiListItemBean.class));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }


    /**
     * One content row. Its `Parcel` layout is the sixteen values written by `writeToParcel` below,
     * and `RowsBean(Parcel)` reads them back one by one in the same sequence. A new field must be
     * added at the same position in both, or every later field is read from the wrong bytes.
     */
    @NBSInstrumented
    public static class RowsBean implements Parcelable {

        /**
         * The declaration order here does not match the `Parcel` order, which starts with
         * `contentId`; only the sequence in `writeToParcel` and `RowsBean(Parcel)` matters for
         * parceling.
         */
        private String nickName;
        private String headUrl;
        private int shareNum;
        private int contentId;
        private int type;
        private int contentType;
        private String prompt;
        /**
         * Kept as a String, unlike `ArticleBean.addTime` which is a long, so here it is written
         * with `writeString` and read with `readString`; changing its type means changing both
         * `Parcel` calls.
         */
        private String addTime;
        private String shareContent;
        private String shareUrl;
        private String qrCode;
        /**
         * In the `Parcel` this int sits between `shareUrl` and `qrCode`, not next to its
         * declaration.
         */
        private int action;
        /**
         * These four may be null after parsing when the JSON lacks them; `writeParcelable` and
         * `writeTypedList` accept null, and the reading side then gets null back, not an empty
         * object or list.
         */
        private ArticleBean article;
        private SoulBean soul;
        private List<ProductListBean> productList;
        private List<PicDtoListBean> picDtoList;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        /**
         * This takes the same parsing route as SuCaiListItemBean.objectFromData, because the
         * instanceof test on a fresh Gson is always true.
         */
        public static RowsBean objectFromData(String str) {
            Gson gson = new Gson();
            return (RowsBean) (!(gson instanceof Gson) ? gson.fromJson(str, RowsBean.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, str, RowsBean.class));
        }

        public int getContentId() {
            return contentId;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public SoulBean getSoul() {
            return soul;
        }

        public void setSoul(SoulBean soul) {
            this.soul = soul;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public List<PicDtoListBean> getPicDtoList() {
            return picDtoList;
        }

        public void setPicDtoList(List<PicDtoListBean> picDtoList) {
            this.picDtoList = picDtoList;
        }



        /**
         * A product attached to a row. Prices, commission and order count are Strings, so the text
         * from the JSON is kept unchanged and no numeric parsing happens here.
         */
        @NBSInstrumented
        public static class ProductListBean implements Parcelable {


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
            /**
             * Both ints default to 0 when the JSON omits them.
             */
            private int saleStatus;
            private int isGiftpack;
            private List<TagListBean> tagList;

            public int getSaleStatus() {
                return saleStatus;
            }

            public void setSaleStatus(int saleStatus) {
                this.saleStatus = saleStatus;
            }

            public int getIsGiftpack() {
                return isGiftpack;
            }

            public void setIsGiftpack(int isGiftpack) {
                this.isGiftpack = isGiftpack;
            }

            /**
             * Parses one product on its own, without a surrounding row, through the same Gson
             * route as the outer classes.
             */
            public static ProductListBean objectFromData(String str) {
                Gson gson = new Gson();
                return (ProductListBean) (!(gson instanceof Gson) ? gson.fromJson(str, ProductListBean.class)
                        : NBSGsonInstrumentation.fromJson((Gson) gson, str, ProductListBean.class));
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

            public List<TagListBean> getTagList() {
                return tagList;
            }

            public void setTagList(List<TagListBean> tagList) {
                this.tagList = tagList;
            }


            /**
             * Returning 0 declares that the `Parcel` holds no file descriptors; none of the fields
             * is one.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Ten strings, then two ints, then the tag list; `ProductListBean(Parcel)` must read
             * back with the same calls in the same order.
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
                // `writeTypedList` writes the list size, or -1 for a null list, then each tag
                // through its own `writeToParcel`; this matches `createTypedArrayList` with
                // `TagListBean.CREATOR` on the read side.
                dest.writeTypedList(this.tagList);
            }

            /**
             * Needed because declaring the `Parcel` constructor removes Java's implicit no-arg
             * constructor; Gson uses a no-arg constructor when one exists, and callers building
             * empty beans need it.
             */
            public ProductListBean() {
            }

            /**
             * Protected, so outside code rebuilds instances through `CREATOR`; each read here
             * pairs with the write at the same position in `writeToParcel`.
             */
            protected ProductListBean(Parcel in) {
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
                // Returns null when -1 was written for a null list, so a null `tagList` comes back
                // as null rather than as an empty list.
                this.tagList = in.createTypedArrayList(TagListBean.CREATOR);
            }

            /**
             * The `Parcelable` contract requires this public static field; `ProductListBean`'s own
             * reader does not use it, but `RowsBean(Parcel)` passes it to `createTypedArrayList`
             * to rebuild `productList`.
             */
            public static final Parcelable.Creator<ProductListBean> CREATOR = new Parcelable.Creator<ProductListBean>() {
                @Override
                public ProductListBean createFromParcel(Parcel source) {
                    return new ProductListBean(source);
                }

                @Override
                public ProductListBean[] newArray(int size) {
                    return new ProductListBean[size];
                }
            };

            /**
             * A tag label with two colors, all kept as strings in whatever format the JSON gives;
             * no color parsing happens here.
             */
            @NBSInstrumented
            public static class TagListBean implements Parcelable {


                private String fontColor;
                private String tagColor;
                private String tagName;

                /**
                 * Parses a single tag on its own, without a product around it.
                 */
                public static TagListBean objectFromData(String str) {
                    Gson gson = new Gson();
                    return (TagListBean) (!(gson instanceof Gson) ? gson.fromJson(str, TagListBean.class)
                            : NBSGsonInstrumentation.fromJson((Gson) gson, str, TagListBean.class));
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


                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Three strings in a fixed order; `TagListBean(Parcel)` reads `fontColor`,
                 * `tagColor` and `tagName` in that same order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.fontColor);
                    dest.writeString(this.tagColor);
                    dest.writeString(this.tagName);
                }

                public TagListBean() {
                }

                protected TagListBean(Parcel in) {
                    this.fontColor = in.readString();
                    this.tagColor = in.readString();
                    this.tagName = in.readString();
                }

                /**
                 * Passed to `createTypedArrayList` in `ProductListBean(Parcel)`, so renaming or
                 * removing it breaks reading products back.
                 */
                public static final Parcelable.Creator<TagListBean> CREATOR = new Parcelable.Creator<TagListBean>() {
                    @Override
                    public TagListBean createFromParcel(Parcel source) {
                        return new TagListBean(source);
                    }

                    @Override
                    public TagListBean[] newArray(int size) {
                        return new TagListBean[size];
                    }
                };
            }
        }

        /**
         * `Parcel` layout is two ints followed by three strings, in the order of `writeToParcel`.
         */
        @NBSInstrumented
        public static class SoulBean implements Parcelable {


            private int soulId;
            private int contentId;
            private String qrCode;
            private String url;
            private String soulLanguage;

            /**
             * Parses a single `SoulBean` from JSON without a surrounding row.
             */
            public static SoulBean objectFromData(String str) {
                Gson gson = new Gson();
                return (SoulBean) (!(gson instanceof Gson) ? gson.fromJson(str, SoulBean.class)
                        : NBSGsonInstrumentation.fromJson((Gson) gson, str, SoulBean.class));
            }

            public int getSoulId() {
                return soulId;
            }

            public void setSoulId(int soulId) {
                this.soulId = soulId;
            }

            public int getContentId() {
                return contentId;
            }

            public void setContentId(int contentId) {
                this.contentId = contentId;
            }

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSoulLanguage() {
                return soulLanguage;
            }

            public void setSoulLanguage(String soulLanguage) {
                this.soulLanguage = soulLanguage;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.soulId);
                dest.writeInt(this.contentId);
                dest.writeString(this.qrCode);
                dest.writeString(this.url);
                dest.writeString(this.soulLanguage);
            }

            public SoulBean() {
            }

            /**
             * Must stay in step with `writeToParcel`: `soulId`, `contentId`, `qrCode`, `url`,
             * `soulLanguage`.
             */
            protected SoulBean(Parcel in) {
                this.soulId = in.readInt();
                this.contentId = in.readInt();
                this.qrCode = in.readString();
                this.url = in.readString();
                this.soulLanguage = in.readString();
            }

            /**
             * Found by `readParcelable` in `RowsBean(Parcel)` after it loads `SoulBean` by the
             * class name that `writeParcelable` stored.
             */
            public static final Parcelable.Creator<SoulBean> CREATOR = new Parcelable.Creator<SoulBean>() {
                @Override
                public SoulBean createFromParcel(Parcel source) {
                    return new SoulBean(source);
                }

                @Override
                public SoulBean[] newArray(int size) {
                    return new SoulBean[size];
                }
            };
        }

        /**
         * `addTime` and `updateTime` are longs here, so they use `writeLong` and `readLong`;
         * writing one with `writeInt` while reading with `readLong` would misalign every later
         * read.
         */
        @NBSInstrumented
        public static class ArticleBean implements Parcelable {


            private int articleId;
            private int contentId;
            private String articleHead;
            private String articleSubHead;
            private String articleImageUrl;
            private long addTime;
            private long updateTime;
            private String articleContent;
            private String articleDetailUrl;

            /**
             * Parses a single article from JSON without a surrounding row.
             */
            public static ArticleBean objectFromData(String str) {
                Gson gson = new Gson();
                return (ArticleBean) (!(gson instanceof Gson) ? gson.fromJson(str, ArticleBean.class)
                        : NBSGsonInstrumentation.fromJson((Gson) gson, str, ArticleBean.class));
            }

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public int getContentId() {
                return contentId;
            }

            public void setContentId(int contentId) {
                this.contentId = contentId;
            }

            public String getArticleHead() {
                return articleHead;
            }

            public void setArticleHead(String articleHead) {
                this.articleHead = articleHead;
            }

            public String getArticleSubHead() {
                return articleSubHead;
            }

            public void setArticleSubHead(String articleSubHead) {
                this.articleSubHead = articleSubHead;
            }

            public String getArticleImageUrl() {
                return articleImageUrl;
            }

            public void setArticleImageUrl(String articleImageUrl) {
                this.articleImageUrl = articleImageUrl;
            }

            public long getAddTime() {
                return addTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getArticleContent() {
                return articleContent;
            }

            public void setArticleContent(String articleContent) {
                this.articleContent = articleContent;
            }

            public String getArticleDetailUrl() {
                return articleDetailUrl;
            }

            public void setArticleDetailUrl(String articleDetailUrl) {
                this.articleDetailUrl = articleDetailUrl;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.articleId);
                dest.writeInt(this.contentId);
                dest.writeString(this.articleHead);
                dest.writeString(this.articleSubHead);
                dest.writeString(this.articleImageUrl);
                dest.writeLong(this.addTime);
                dest.writeLong(this.updateTime);
                dest.writeString(this.articleContent);
                dest.writeString(this.articleDetailUrl);
            }

            public ArticleBean() {
            }

            /**
             * Reads two ints, three strings, two longs and two strings, the same sequence
             * `writeToParcel` writes.
             */
            protected ArticleBean(Parcel in) {
                this.articleId = in.readInt();
                this.contentId = in.readInt();
                this.articleHead = in.readString();
                this.articleSubHead = in.readString();
                this.articleImageUrl = in.readString();
                this.addTime = in.readLong();
                this.updateTime = in.readLong();
                this.articleContent = in.readString();
                this.articleDetailUrl = in.readString();
            }

            /**
             * Reached through `readParcelable` in `RowsBean(Parcel)`, which looks up this field on
             * the class named in the `Parcel`.
             */
            public static final Parcelable.Creator<ArticleBean> CREATOR = new Parcelable.Creator<ArticleBean>() {
                @Override
                public ArticleBean createFromParcel(Parcel source) {
                    return new ArticleBean(source);
                }

                @Override
                public ArticleBean[] newArray(int size) {
                    return new ArticleBean[size];
                }
            };
        }

        /**
         * A picture attached to a row. Its `Parcel` order interleaves ints and strings, so the
         * reader must match each call's type as well as its position.
         */
        @NBSInstrumented
        public static class PicDtoListBean implements Parcelable {


            private int picId;
            private int contentId;
            private String skuId;
            private int type;
            private String url;
            /**
             * The field is named `Gurl` with a capital G. A default Gson matches JSON keys to
             * field names exactly, so the JSON key must be spelled the same way to fill it.
             */
            private String Gurl;
            private String soulLanguage;

            public String getGurl() {
                return Gurl;
            }

            /**
             * No `this.` qualifier is needed here because the parameter `gurl` differs in case
             * from the field `Gurl`.
             */
            public void setGurl(String gurl) {
                Gurl = gurl;
            }

            /**
             * Parses a single picture entry from JSON on its own.
             */
            public static PicDtoListBean objectFromData(String str) {
                Gson gson = new Gson();
                return (PicDtoListBean) (!(gson instanceof Gson) ? gson.fromJson(str, PicDtoListBean.class)
                        : NBSGsonInstrumentation.fromJson((Gson) gson, str, PicDtoListBean.class));
            }

            public int getPicId() {
                return picId;
            }

            public void setPicId(int picId) {
                this.picId = picId;
            }

            public int getContentId() {
                return contentId;
            }

            public void setContentId(int contentId) {
                this.contentId = contentId;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSoulLanguage() {
                return soulLanguage;
            }

            public void setSoulLanguage(String soulLanguage) {
                this.soulLanguage = soulLanguage;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * `type` is an int written between two strings; `PicDtoListBean(Parcel)` mirrors that
             * exact sequence of `readInt` and `readString` calls.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.picId);
                dest.writeInt(this.contentId);
                dest.writeString(this.skuId);
                dest.writeInt(this.type);
                dest.writeString(this.url);
                dest.writeString(this.Gurl);
                dest.writeString(this.soulLanguage);
            }

            public PicDtoListBean() {
            }

            /**
             * Mirrors `writeToParcel`: int, int, string, int, then three strings.
             */
            protected PicDtoListBean(Parcel in) {
                this.picId = in.readInt();
                this.contentId = in.readInt();
                this.skuId = in.readString();
                this.type = in.readInt();
                this.url = in.readString();
                this.Gurl = in.readString();
                this.soulLanguage = in.readString();
            }

            /**
             * Passed to `createTypedArrayList` in `RowsBean(Parcel)` to rebuild `picDtoList`.
             */
            public static final Parcelable.Creator<PicDtoListBean> CREATOR = new Parcelable.Creator<PicDtoListBean>() {
                @Override
                public PicDtoListBean createFromParcel(Parcel source) {
                    return new PicDtoListBean(source);
                }

                @Override
                public PicDtoListBean[] newArray(int size) {
                    return new PicDtoListBean[size];
                }
            };
        }

        /**
         * No field of the row or of its nested beans is a file descriptor, so 0 is returned.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * `article` and `soul` go through `writeParcelable`, which also stores their class name so
         * `readParcelable` can locate the right `CREATOR`. The two lists go through
         * `writeTypedList`, which stores no class names because the reader supplies the `CREATOR`.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contentId);
            dest.writeString(this.nickName);
            dest.writeString(this.headUrl);
            dest.writeInt(this.type);
            dest.writeInt(this.contentType);
            dest.writeString(this.prompt);
            dest.writeInt(this.shareNum);
            dest.writeString(this.addTime);
            dest.writeString(this.shareContent);
            dest.writeString(this.shareUrl);
            dest.writeInt(this.action);
            dest.writeString(this.qrCode);
            // The incoming flags are passed on unchanged to the nested beans.
            dest.writeParcelable(this.article, flags);
            dest.writeParcelable(this.soul, flags);
            dest.writeTypedList(this.productList);
            dest.writeTypedList(this.picDtoList);
        }

        /**
         * Declared explicitly because the `Parcel` constructor below would otherwise leave the
         * class with no no-arg constructor.
         */
        public RowsBean() {
        }

        /**
         * Reads the sixteen values in the order `writeToParcel` wrote them; reordering any line
         * here without the matching write corrupts every field after it.
         */
        protected RowsBean(Parcel in) {
            this.contentId = in.readInt();
            this.nickName = in.readString();
            this.headUrl = in.readString();
            this.type = in.readInt();
            this.contentType = in.readInt();
            this.prompt = in.readString();
            this.shareNum = in.readInt();
            this.addTime = in.readString();
            this.shareContent = in.readString();
            this.shareUrl = in.readString();
            this.action = in.readInt();
            this.qrCode = in.readString();
            // `readParcelable` needs a class loader to load the class whose name `writeParcelable`
            // stored; a null `article` comes back as null.
            this.article = in.readParcelable(ArticleBean.class.getClassLoader());
            this.soul = in.readParcelable(SoulBean.class.getClassLoader());
            // Each list is rebuilt with the `CREATOR` of its element type; a list written as null
            // is returned as null.
            this.productList = in.createTypedArrayList(ProductListBean.CREATOR);
            this.picDtoList = in.createTypedArrayList(PicDtoListBean.CREATOR);
        }

        /**
         * Required by the `Parcelable` contract. The framework finds it by name to rebuild a
         * `RowsBean`, and `newArray` lets it allocate typed arrays.
         */
        public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
