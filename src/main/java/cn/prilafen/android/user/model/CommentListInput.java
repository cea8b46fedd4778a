package cn.prilafen.android.user.model;

/**
 * Request of app/comment/getNotCommentedInfo and app/comment/getReviewedInfo: one page.
 */
public class CommentListInput {
    public int start;
    public int limit;
    public int versionFlag;
}
