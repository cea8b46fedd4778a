package cn.prilafen.android.user.model;

/**
 * A bought item still waiting for its review.
 */
public class CommentUnListBean {
    public long orderId;
    public long spuId;
    public long skuId;
    public String skuName;
    public String imgUrl;
    /** JSON object of string values, e.g. {"color":"red"}. */
    public String spec;
    public int businessType;
    public String price;
    public String productCategoryId;
}
