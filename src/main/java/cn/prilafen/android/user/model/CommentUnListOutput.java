package cn.prilafen.android.user.model;

import java.util.List;

/**
 * Answer of app/comment/getNotCommentedInfo: the total and one page.
 */
public class CommentUnListOutput {
    public int count;
    public List<CommentUnListBean> list;
}
