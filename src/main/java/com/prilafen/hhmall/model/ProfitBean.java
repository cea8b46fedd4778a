/*
 * Groups an account's earnings summary: a balance and several amounts as strings, a withdraw
 * message, team counts, per-type sale figures, banners, a fans footprint and recruit links. Each
 * value sits behind a plain getter and setter with no checks, and nested static types hold the
 * grouped parts. SaleListBean, BannerListBean and FansFootprintBean implement Serializable, while
 * ProfitBean and TeamInfoBean do not.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.List;

public class ProfitBean {
    private FansFootprintBean fansFootprint;

    /**
     * All money values are strings, so formatting comes as supplied and no sums are computed here;
     * totalAmount and totalAmountSum are stored apart with nothing in this class relating them.
     */
    private String balance;
    private String waitAmount;
    private String totalAmount;
    private String totalAmountSum;
    private String withdrawMsg;
    private String todayAmount;
    private String monthAmount;
    /**
     * Null until set, so callers need to check it before reading the team counts.
     */
    private TeamInfoBean teamInfo;

    private String jumpUrl;
    /**
     * Both lists are null until set, and the setters store the given list object itself, so later
     * changes to that list show through the getter.
     */
    private List<SaleListBean> saleList;
    private List<BannerListBean> bannerList;

    private String recruitUrl;
    private String recruitImage;

    /**
     * Accessor names end in Bean while the field is fansFootprint; anything that binds by field
     * name, such as Gson, sees fansFootprint.
     */
    public FansFootprintBean getFansFootprintBean() {
        return fansFootprint;
    }

    public void setFansFootprintBean(FansFootprintBean fansFootprint) {
        this.fansFootprint = fansFootprint;
    }

    public String getRecruitUrl() {
        return recruitUrl;
    }

    public void setRecruitUrl(String recruitUrl) {
        this.recruitUrl = recruitUrl;
    }

    public String getRecruitImage() {
        return recruitImage;
    }

    public void setRecruitImage(String recruitImage) {
        this.recruitImage = recruitImage;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWaitAmount() {
        return waitAmount;
    }

    public void setWaitAmount(String waitAmount) {
        this.waitAmount = waitAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmountSum() {
        return totalAmountSum;
    }

    public void setTotalAmountSum(String totalAmountSum) {
        this.totalAmountSum = totalAmountSum;
    }

    public String getWithdrawMsg() {
        return withdrawMsg;
    }

    public void setWithdrawMsg(String withdrawMsg) {
        this.withdrawMsg = withdrawMsg;
    }

    public String getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(String todayAmount) {
        this.todayAmount = todayAmount;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public TeamInfoBean getTeamInfo() {
        return teamInfo;
    }

    public void setTeamInfo(TeamInfoBean teamInfo) {
        this.teamInfo = teamInfo;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public List<SaleListBean> getSaleList() {
        return saleList;
    }

    public void setSaleList(List<SaleListBean> saleList) {
        this.saleList = saleList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public static class TeamInfoBean {

        /**
         * Today's figures are strings while the team totals below are ints, which stay 0 when
         * never set.
         */
        private String todayVIP;
        private String todayFans;
        private String teamUrl;
        private int teamVIP; // 团队Vip数目
        private int teamFans; // 团队粉丝数目

        public String getTodayVIP() {
            return todayVIP;
        }

        public void setTodayVIP(String todayVIP) {
            this.todayVIP = todayVIP;
        }

        public String getTodayFans() {
            return todayFans;
        }

        public void setTodayFans(String todayFans) {
            this.todayFans = todayFans;
        }

        public String getTeamUrl() {
            return teamUrl;
        }

        public void setTeamUrl(String teamUrl) {
            this.teamUrl = teamUrl;
        }

        public int getTeamVIP() {
            return teamVIP;
        }

        public void setTeamVIP(int teamVIP) {
            this.teamVIP = teamVIP;
        }

        public int getTeamFans() {
            return teamFans;
        }

        public void setTeamFans(int teamFans) {
            this.teamFans = teamFans;
        }
    }

    /**
     * Order counts and amounts for one value of type, which this class does not interpret; counts
     * are ints defaulting to 0 and amounts stay strings.
     */
    public static class SaleListBean implements Serializable {

        private int type;
        private int orderNumAll;
        private int orderNumComplete;
        private String amountAll;
        private String amountComplete;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOrderNumAll() {
            return orderNumAll;
        }

        public void setOrderNumAll(int orderNumAll) {
            this.orderNumAll = orderNumAll;
        }

        public int getOrderNumComplete() {
            return orderNumComplete;
        }

        public void setOrderNumComplete(int orderNumComplete) {
            this.orderNumComplete = orderNumComplete;
        }

        public String getAmountAll() {
            return amountAll;
        }

        public void setAmountAll(String amountAll) {
            this.amountAll = amountAll;
        }

        public String getAmountComplete() {
            return amountComplete;
        }

        public void setAmountComplete(String amountComplete) {
            this.amountComplete = amountComplete;
        }
    }

    /**
     * A banner's image URL and click target, both as strings.
     */
    @NBSInstrumented
    public static class BannerListBean implements Serializable {

        private String bannerClickUrl;
        private String bannerImageUrl;

        /**
         * Parses str with a new Gson instance into TestBean.BannerListBean rather than into this
         * class, so the result has that class's fields; Gson yields null for null or empty input
         * and throws JsonSyntaxException on malformed JSON.
         */
        public static TestBean.BannerListBean objectFromData(String str) {

            return new Gson().fromJson(str, TestBean.BannerListBean.class);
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

    /**
     * Day and week counts with their description texts, plus a url, all strings declared on one
     * line; no count is parsed into a number here.
     */
    public static class FansFootprintBean implements Serializable {

        private String dayCount,dayDesc,weeksCount,weeksDesc,url;

        public String getDayCount() {
            return dayCount;
        }

        public void setDayCount(String dayCount) {
            this.dayCount = dayCount;
        }

        public String getDayDesc() {
            return dayDesc;
        }

        public void setDayDesc(String dayDesc) {
            this.dayDesc = dayDesc;
        }

        public String getWeeksCount() {
            return weeksCount;
        }

        public void setWeeksCount(String weeksCount) {
            this.weeksCount = weeksCount;
        }

        public String getWeeksDesc() {
            return weeksDesc;
        }

        public void setWeeksDesc(String weeksDesc) {
            this.weeksDesc = weeksDesc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
