/*
 * Holds one product's display data as strings: names, image paths in three sizes, prices,
 * commission and sales text, and a list of corner tags that each carry a font color, a tag color
 * and text. Values go in through plain setters, though bizFlag, goodsPriceStr and goodsDesc have
 * no setter in this class. Two beans count as equal when their product ID matches, and hashCode
 * uses the same ID, so equal beans land in the same bucket of a hash-based set or map.
 */
package cn.prilafen.android.pontos.model;

import android.text.TextUtils;

import java.util.List;

public class ProductBean {

    /**
     * Every field is a String, prices and commission included, so a caller must parse any value it
     * wants to do arithmetic on.
     */
    private String      skuId;                  //商品ID
    private String      goodsName;              //商品名称
    private String      subName;                // 商品的副标题
    private String      goodsDesc;
    private String      imgPath;                //商品图片路径(480)
    private String      imgPathBig;             //商品图片路径(750)
    private String      imgPathSmall;           //商品图片路径(100)
    private String      goodsPrice;             //推荐售价
    private String      goodsPriceStr;          //带符号的商品价格
    private String      suggestPriceStr;        //折合市场价格
    private String      salesCountStr;          //本周卖出XXX件
    private String      commissionStr;          //本次赚到
    private String      commission;             //本次赚到金额
    private String      suggestPrice;           //商品原价
    private String      bizFlag;                //业务标识

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }
    private String buyUrl;

    public String getCommissionStr() {
        return commissionStr;
    }

    public void setCommissionStr(String commissionStr) {
        this.commissionStr = commissionStr;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * Stays null until it is set, and getTagList hands back this same list object, so a caller's
     * edits to the list change this bean.
     */
    private List<TagListBean> tagList;      //角标列表
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public String getBizFlag() {
        return bizFlag;
    }

    public String getGoodsPriceStr() {
        return goodsPriceStr;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
    private String spec;

    public String getSalesCountStr() {
        return salesCountStr;
    }

    public void setSalesCountStr(String salesCountStr) {
        this.salesCountStr = salesCountStr;
    }


    /**
     * The colors are kept as raw strings, and nothing here checks their format.
     */
    public static class TagListBean {
        private String fontColor;   // 字体颜色
        private String tagColor;    //标签颜色
        private String tagName;     //标签内容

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
     * Equality rests on skuId alone, and the argument must be a ProductBean whose skuId is not
     * empty and equals this bean's. For example, two beans with skuId "1001" are equal whatever
     * their names or prices differ in, while an argument whose skuId is null or empty gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof ProductBean) {
            ProductBean bean = (ProductBean) obj;
            boolean b = false;
            // TextUtils.isEmpty covers both null and empty, so the equals call on bean.skuId below
            // cannot throw a NullPointerException.
            if(!TextUtils.isEmpty(bean.skuId)) {
                if(bean.skuId.equals(skuId)) b = true;
            }
            return b;
        }
        return false;
    }

    /**
     * Equal beans share a non-null skuId and so get the same hash, and a bean with a null skuId
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return skuId == null ? 0 : skuId.hashCode();
    }
}
