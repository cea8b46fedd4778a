/*
 * Data holder for the business school page, with a plain getter and setter for each value: banner
 * and button configurations typed by BizSchoolBean's nested classes, a list of popular articles,
 * and a share URL. The nested BusinessClassType interface names integer media-type codes.
 * BusinessSchoolArticle describes one popular article: title, cover image, id, read count, media
 * type and redirect URL. Nothing here validates or copies the lists; getters return the stored
 * references as they are.
 */
package com.prilafen.hhmall.model;

import java.util.List;

public class BusinessSchoolClassListData {

    private List<BizSchoolBean.SchoolBanner> bannerConfig;
    private List<BizSchoolBean.SchoolMenu> buttonConfig;
    private List<BusinessSchoolArticle> popularArticles;
    private String shareUrl;

    public List<BizSchoolBean.SchoolBanner> getBannerConfig() {
        return bannerConfig;
    }

    public void setBannerConfig(List<BizSchoolBean.SchoolBanner> bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public List<BizSchoolBean.SchoolMenu> getButtonConfig() {
        return buttonConfig;
    }

    public void setButtonConfig(List<BizSchoolBean.SchoolMenu> buttonConfig) {
        this.buttonConfig = buttonConfig;
    }

    public List<BusinessSchoolArticle> getPopularArticles() {
        return popularArticles;
    }

    public void setPopularArticles(List<BusinessSchoolArticle> popularArticles) {
        this.popularArticles = popularArticles;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Integer media codes: 1 for video, 2 for audio and 3 for picture-and-text, as the inline
     * notes label them.
     */
    public interface BusinessClassType {

        int BUSINESS_CLASS_TYPE_VIDEO = 1;//视频
        int BUSINESS_CLASS_TYPE_AUDIO = 2;//音频
        int BUSINESS_CLASS_TYPE_OTHER = 3;//图文
    }

    /**
     * One entry of popularArticles; mediaType and readTimes are primitive ints, so an unset value
     * reads as 0, which matches none of the BusinessClassType codes.
     */
    public static class BusinessSchoolArticle {
        private String title;
        private String coverImage;
        private String articleId;
        private int readTimes;
        private int mediaType;
        private String redirectUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public int getReadTimes() {
            return readTimes;
        }

        public void setReadTimes(int readTimes) {
            this.readTimes = readTimes;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

}
