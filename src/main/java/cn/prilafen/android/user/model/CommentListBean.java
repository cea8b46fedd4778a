package cn.prilafen.android.user.model;

/**
 * A review the user has written.
 */
public class CommentListBean {
    public String commentId;
    public String productName;
    public String productPicUrl;
    /** JSON object of string values, e.g. {"color":"red"}. */
    public String spec;
    public int businessType;
}
