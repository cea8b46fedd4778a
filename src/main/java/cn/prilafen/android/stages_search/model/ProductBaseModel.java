package cn.prilafen.android.stages_search.model;

import java.util.List;

/**
 * A product (layoutType 0) or a note (layoutType 1, noteHeatInfo) of the search lists.
 */
public class ProductBaseModel {
    public int layoutType;
    public String productId;
    public String productName;
    public String imgUrl;
    public String price;
    public String cashback;
    public String linkUrl;
    public String videoUrl;
    public String buttonText;
    public String displaySalesCount;
    public List<String> displayLable;
    public List<String> productBaseLabel;
    public Object attributes;
    public String scm;
    public ImageInfo listUpperImageOne;
    public ImageInfo listUpperImageTwo;
    public ImageInfo listBeforeTitleOne;
    public ImageInfo listBeforeTitleTwo;
    /** "note" for a recommended note, otherwise a product. */
    public String recType;
    public String contentId;
    public boolean canClickLike;
    public int likeNums;
    public String sponsorLogo;
    public String sponsorNickName;
    public int width;
    public int height;
    public NoteHeatInfo noteHeatInfo;

    public boolean isLabelEmpty() {
        return displayLable == null || displayLable.isEmpty();
    }

    public static class ImageInfo {
        public String imageUrl;
    }

    /**
     * A note shown among the results, with its like state.
     */
    public static class NoteHeatInfo {
        public String contentId;
        public boolean canClickLike;
        public int likeNums;
        public String scm;
        public String sponsorLogo;
        public String textTitle;
        public String text;
        public String topicName;
        public String topicUrl;
        public String noteUrl;
        public List<String> pics;
    }
}
