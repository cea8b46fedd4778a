package cn.prilafen.android.user.view;

import cn.prilafen.android.user.model.CommentJsmTextOutput;

/**
 * The review list screen as CommentListPresenter sees it.
 */
public interface EvaListView {
    /**
     * @param unCommentCount items waiting for a review
     * @param commentCount   reviews written
     */
    void setCommitListCount(int unCommentCount, int commentCount);

    void updateConfiguration(CommentJsmTextOutput config);
}
