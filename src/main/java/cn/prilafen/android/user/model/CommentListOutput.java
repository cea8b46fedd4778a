package cn.prilafen.android.user.model;

import java.util.List;

/**
 * Answer of app/comment/getReviewedInfo: the total and one page.
 */
public class CommentListOutput {
    public int count;
    public List<CommentListBean> list;
}
