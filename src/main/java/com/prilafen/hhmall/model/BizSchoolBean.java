package com.prilafen.hhmall.model;

import java.util.List;

/** Business school banners and menu buttons. */
public class BizSchoolBean {
    private List<SchoolBanner> bannerConfig;
    private List<SchoolMenu> buttonConfig;

    public List<SchoolBanner> getBannerConfig() {
        return bannerConfig;
    }

    public List<SchoolMenu> getButtonConfig() {
        return buttonConfig;
    }

    public static class SchoolBanner {
        private String imageUrl;
        private String redirectUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    public static class SchoolMenu {
        private int categoryId;
        private String name;
        private String imageUrl;
        private String redirectUrl;

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
