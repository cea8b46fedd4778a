/*
 * Models a product list, a total plus ListBean entries, built from JSON text by static
 * objectFromData factories that each class here defines. Each factory makes a new Gson and hands
 * it, the text and the target class to NBSGsonInstrumentation.fromJson. ListBean nests four
 * link/image/label beans and a list of TagListBean, so one call on the outer class fills the whole
 * tree, while the nested factories each parse a lone fragment. Getters and setters only move
 * values and hold no logic.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Under Gson's field matching, JSON keys must equal the Java field names, because no field carries
 * a rename annotation; renaming a field silently stops it from being filled.
 */
@NBSInstrumented
public class MineProductBean {

    /**
     * total is parsed on its own, and nothing here ties it to list.size(); a primitive int, it
     * stays 0 when the key is missing.
     */
    private int total;
    /**
     * Stays null, not empty, when the JSON has no list key, so callers iterating it need a null
     * check.
     */
    private List<ListBean> list;

    /**
     * Builds an instance from a string. gson is always a freshly made Gson, so the instanceof test is
     * true and the call always goes through NBSGsonInstrumentation.fromJson.
     */
    public static MineProductBean objectFromData(String str) {

        // A new Gson is built on every call; no instance is cached or shared between calls.
        Gson gson = new Gson();
        // The cast narrows the call's result to this class; the class literal passed alongside
        // tells the parser which fields to fill.
        return (MineProductBean) (!(gson instanceof Gson) ? gson.fromJson(str, MineProductBean.class) : NBSGsonInstrumentation.fromJson(gson, str, MineProductBean.class));
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One product entry. Every price and commission is kept as a String, so a value like +2.0
     * keeps its sign and text exactly as sent; skuId is the only numeric field.
     */
    @NBSInstrumented
    public static class ListBean {
        /**
         * commission : +2.0
         * goodsName : xxx
         * goodsPrice : 638.0
         * imgPath : xxx
         * imgPathBig : xxx
         * imgPathSmall : xxx
         * skuId : 480
         * suggestPrice : 678
         * scm : abc
         * buyUrl: def
         * suggestPriceStr : xxx
         * commissionStr : xxx
         * goodsPriceStr : xxx
         * goodsDesc : xxx
         * salesCountStr : {已抢购10次}
         * homeImage : "aaa"
         *  "listBeforeTitleOne":{"linkUrl":"","imageUrl":"http://aaa","labelMessage"},
         *  "listUpperImageOne":{"linkUrl":"","imageUrl":"http://aaa","labelMessage"},
         *  "listBeforeTitleTwo":{"linkUrl":"","imageUrl":"http://aaa","labelMessage"},
         *  "listUpperImageTwo":{"linkUrl":"","imageUrl":"http://aaa","labelMessage"},
         *  tagList: [
         *       "fontColor":"#00ff00",
         *       "tagName":"标签一",
         *       "tagColor":"#00ff00"
         *   ]
         */

        private String commission;
        private String goodsName;
        /**
         * goodsPrice and goodsPriceStr come from separate keys, and neither is computed from the
         * other here; the same holds for suggestPrice/suggestPriceStr and
         * commission/commissionStr.
         */
        private String goodsPrice;
        private String imgPath;
        private String imgPathBig;
        private String imgPathSmall;
        /**
         * As an int, this field needs its JSON value to be a whole number, such as the sample's
         * 480; under Gson, a value like 480.5 or one beyond the int range makes the parse fail.
         */
        private int skuId;
        /**
         * A String field, although the sample shows an unquoted 678; Gson reads a JSON number into
         * a String field as its text, giving "678".
         */
        private String suggestPrice;
        private String scm;
        private String buyUrl;
        private String suggestPriceStr;
        private String commissionStr;
        private String goodsPriceStr;
        private String goodsDesc;
        /**
         * Display text only; no count is parsed out of it here.
         */
        private String salesCountStr;
        private String homeImage;

        /**
         * The four decoration fields use four classes with identical members, so each JSON key
         * maps to its own type; any of them is null when its key is absent.
         */
        private ListBeforeTitleOneBean listBeforeTitleOne;
        private ListUpperImageOneBean listUpperImageOne;
        private ListBeforeTitleTwoBean listBeforeTitleTwo;
        private ListUpperImageTwoBean listUpperImageTwo;

        /**
         * Null, not empty, when tagList is missing from the JSON.
         */
        private List<TagListBean> tagList;

        /**
         * Same parsing path as MineProductBean.objectFromData: the instanceof test on a new Gson is
         * always true, so NBSGsonInstrumentation.fromJson does the work.
         */
        public static ListBean objectFromData(String str) {

            Gson gson = new Gson();
            return (ListBean) (!(gson instanceof Gson) ? gson.fromJson(str, ListBean.class) : NBSGsonInstrumentation.fromJson(gson, str, ListBean.class));
        }

        public String getScm() {
            return scm;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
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


        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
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

        /**
         * Returns 0 when the JSON had no skuId, since an int cannot be null, so a missing id
         * cannot be told apart from a real 0.
         */
        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getSuggestPrice() {
            return suggestPrice;
        }

        public void setSuggestPrice(String suggestPrice) {
            this.suggestPrice = suggestPrice;
        }

        public String getGoodsPriceStr() {
            return goodsPriceStr;
        }

        public void setGoodsPriceStr(String goodsPriceStr) {
            this.goodsPriceStr = goodsPriceStr;
        }

        public String getCommissionStr() {
            return commissionStr;
        }

        public void setCommissionStr(String commissionStr) {
            this.commissionStr = commissionStr;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getSuggestPriceStr() {
            return suggestPriceStr;
        }

        public void setSuggestPriceStr(String suggestPriceStr) {
            this.suggestPriceStr = suggestPriceStr;
        }

        public String getHomeImage() {
            return homeImage;
        }

        public void setHomeImage(String homeImage) {
            this.homeImage = homeImage;
        }

        public String getSalesCountStr() {
            return salesCountStr;
        }

        public void setSalesCountStr(String salesCountStr) {
            this.salesCountStr = salesCountStr;
        }


        public ListBeforeTitleOneBean getListBeforeTitleOne() {
            return listBeforeTitleOne;
        }

        public void setListBeforeTitleOne(ListBeforeTitleOneBean listBeforeTitleOne) {
            this.listBeforeTitleOne = listBeforeTitleOne;
        }

        public ListUpperImageOneBean getListUpperImageOne() {
            return listUpperImageOne;
        }

        public void setListUpperImageOne(ListUpperImageOneBean listUpperImageOne) {
            this.listUpperImageOne = listUpperImageOne;
        }

        public ListBeforeTitleTwoBean getListBeforeTitleTwo() {
            return listBeforeTitleTwo;
        }

        public void setListBeforeTitleTwo(ListBeforeTitleTwoBean listBeforeTitleTwo) {
            this.listBeforeTitleTwo = listBeforeTitleTwo;
        }

        public ListUpperImageTwoBean getListUpperImageTwo() {
            return listUpperImageTwo;
        }

        public void setListUpperImageTwo(ListUpperImageTwoBean listUpperImageTwo) {
            this.listUpperImageTwo = listUpperImageTwo;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        /**
         * One colored tag. fontColor and tagColor stay as the raw strings, such as #00ff00 in the
         * sample, and nothing here turns them into color values.
         */
        @NBSInstrumented
        public static class TagListBean {

            /**
             * "fontColor":"#00ff00","tagName":"标签一","tagColor":"#00ff00"
             */
            private String fontColor;
            private String tagName;
            private String tagColor;

            public static TagListBean objectFromData(String str) {

                Gson gson = new Gson();
                // Parses one tag object on its own through the same NBSGsonInstrumentation path,
                // with a new Gson per call.
                return (TagListBean) (!(gson instanceof Gson) ? gson.fromJson(str, TagListBean.class) : NBSGsonInstrumentation.fromJson(gson, str, TagListBean.class));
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

        }


        /**
         * Three strings (linkUrl, imageUrl, labelMessage), filled from the listBeforeTitleOne
         * object inside a ListBean's JSON.
         */
        @NBSInstrumented
        public static class ListBeforeTitleOneBean {

            /**
             * "linkUrl":"","imageUrl":"http://aaa","labelMessage"
             */
            private String linkUrl;
            private String imageUrl;
            private String labelMessage;

            public static ListBeforeTitleOneBean objectFromData(String str) {

                Gson gson = new Gson();
                // Parses a lone decoration object outside any ListBean; a key not matching one of
                // the three field names is ignored.
                return (ListBeforeTitleOneBean) (!(gson instanceof Gson) ? gson.fromJson(str, ListBeforeTitleOneBean.class) : NBSGsonInstrumentation.fromJson(gson, str, ListBeforeTitleOneBean.class));
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLabelMessage() {
                return labelMessage;
            }

            public void setLabelMessage(String labelMessage) {
                this.labelMessage = labelMessage;
            }


        }

        /**
         * Same three strings as ListBeforeTitleOneBean, filled from the listUpperImageOne key. The
         * two types cannot be swapped in Java, even though the same JSON would fill either.
         */
        @NBSInstrumented
        public static class ListUpperImageOneBean {

            /**
             * linkUrl":"","imageUrl":"http://aaa","labelMessage"
             */
            private String linkUrl;
            private String imageUrl;
            private String labelMessage;

            public static ListUpperImageOneBean objectFromData(String str) {

                Gson gson = new Gson();
                // Same factory shape as its siblings; only the class literal passed to
                // NBSGsonInstrumentation.fromJson differs.
                return (ListUpperImageOneBean) (!(gson instanceof Gson) ? gson.fromJson(str, ListUpperImageOneBean.class) : NBSGsonInstrumentation.fromJson(gson, str, ListUpperImageOneBean.class));
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLabelMessage() {
                return labelMessage;
            }

            public void setLabelMessage(String labelMessage) {
                this.labelMessage = labelMessage;
            }

        }


        /**
         * Filled from the listBeforeTitleTwo key, with the same fields and factory as the other
         * three decoration beans.
         */
        @NBSInstrumented
        public static class ListBeforeTitleTwoBean {

            /**
             * "linkUrl":"","imageUrl":"http://aaa","labelMessage"
             */
            private String linkUrl;
            private String imageUrl;
            private String labelMessage;

            public static ListBeforeTitleTwoBean objectFromData(String str) {

                Gson gson = new Gson();
                // The cast and the class literal must name this class; copying the line from a
                // sibling without changing both would yield the wrong type or a
                // ClassCastException.
                return (ListBeforeTitleTwoBean) (!(gson instanceof Gson) ? gson.fromJson(str, ListBeforeTitleTwoBean.class) : NBSGsonInstrumentation.fromJson(gson, str, ListBeforeTitleTwoBean.class));
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLabelMessage() {
                return labelMessage;
            }

            public void setLabelMessage(String labelMessage) {
                this.labelMessage = labelMessage;
            }


        }


        /**
         * Filled from listUpperImageTwo. As with its siblings, renaming a field here changes which
         * JSON key fills it.
         */
        @NBSInstrumented
        public static class ListUpperImageTwoBean {

            /**
             * {"linkUrl":"","imageUrl":"http://aaa","labelMessage"
             */
            private String linkUrl;
            private String imageUrl;
            private String labelMessage;

            public static ListUpperImageTwoBean objectFromData(String str) {

                Gson gson = new Gson();
                // A new Gson per call, as in every other factory in this file.
                return (ListUpperImageTwoBean) (!(gson instanceof Gson) ? gson.fromJson(str, ListUpperImageTwoBean.class) : NBSGsonInstrumentation.fromJson(gson, str, ListUpperImageTwoBean.class));
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLabelMessage() {
                return labelMessage;
            }

            public void setLabelMessage(String labelMessage) {
                this.labelMessage = labelMessage;
            }


        }

    }
}
