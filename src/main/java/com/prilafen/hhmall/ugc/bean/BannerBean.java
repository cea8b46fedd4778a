package com.prilafen.hhmall.ugc.bean;

import java.util.List;

/**
 * The banners of a page (noteBanner by pageType). Filled by Gson.
 */
public class BannerBean {
    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {
        private String imgUrl;
        private String redirectUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
