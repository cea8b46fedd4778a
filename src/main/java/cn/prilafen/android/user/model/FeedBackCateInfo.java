package cn.prilafen.android.user.model;

/**
 * A feedback category.
 */
public class FeedBackCateInfo {
    public int cateId;
    public String cateName;

    public FeedBackCateInfo(int cateId, String cateName) {
        this.cateId = cateId;
        this.cateName = cateName;
    }
}
