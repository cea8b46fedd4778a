package cn.prilafen.android.user.model;

import java.util.List;

/**
 * Answer of app/member/extension/getQuestionCategory.
 */
public class FeedbackListOutput {
    public List<FeedBackCateInfo> cates;
}
