package cn.prilafen.android.user.model;

/**
 * The "parameters" of the /page/comment/* routes.
 */
public class EvaHotelOrderInfoParam {
    public String orderId;
    public String category;
    public int businessType;
    public String titleName;
    public String subCategory;
    public String commodityPrice;
    public String productCategoryId;
    public String imageUrl;
    public String commentId;
}
