/*
 * Models a team banner response: an invite code plus a list of `BannerVOListBean` entries, each
 * pairing an image URL with a click URL. Each class parses itself from JSON through its own
 * `objectFromData`, so a single banner can be parsed without the outer wrapper. Neither class is
 * `Parcelable`.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class TeamBanner {

    /**
     * Null when the JSON lacks the key, since nothing here gives it a default.
     */
    private String inviteCode;
    private List<BannerVOListBean> bannerVOList;

    /**
     * The instanceof test on a fresh Gson is always true, so parsing always goes through
     * NBSGsonInstrumentation.fromJson. bannerVOList stays null if never set.
     */
    public static TeamBanner objectFromData(String str) {
        Gson gson = new Gson();
        return (TeamBanner) (!(gson instanceof Gson) ? gson.fromJson(str, TeamBanner.class)
                : NBSGsonInstrumentation.fromJson((Gson) gson, str, TeamBanner.class));
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public List<BannerVOListBean> getBannerVOList() {
        return bannerVOList;
    }

    public void setBannerVOList(List<BannerVOListBean> bannerVOList) {
        this.bannerVOList = bannerVOList;
    }

    /**
     * Being a static nested class, it can be created or parsed with no `TeamBanner` instance
     * around it.
     */
    @NBSInstrumented
    public static class BannerVOListBean {

        private String bannerImageUrl;
        private String bannerClickUrl;

        /**
         * Parses a single banner on its own, through the same Gson route as
         * `TeamBanner.objectFromData`.
         */
        public static BannerVOListBean objectFromData(String str) {
            Gson gson = new Gson();
            return (BannerVOListBean) (!(gson instanceof Gson) ? gson.fromJson(str, BannerVOListBean.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, str, BannerVOListBean.class));
        }

        public String getBannerClickUrl() {
            return bannerClickUrl;
        }

        public void setBannerClickUrl(String bannerClickUrl) {
            this.bannerClickUrl = bannerClickUrl;
        }

        public String getBannerImageUrl() {
            return bannerImageUrl;
        }

        public void setBannerImageUrl(String bannerImageUrl) {
            this.bannerImageUrl = bannerImageUrl;
        }
    }
}
