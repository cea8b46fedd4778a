/*
 * Holds the parsed form of one JSON object. It has money figures kept as strings, a nested
 * team-info object, a list of sale entries and a list of banner entries, and each nested type is a
 * static inner class of the same shape. Every class has a static objectFromData that builds a
 * fresh Gson and passes that Gson, the string and its own class to
 * NBSGsonInstrumentation.fromJson, so each level can also be parsed on its own from a fragment of
 * the JSON. Gson fills fields by reflection, matching JSON keys to field names exactly, so
 * renaming a field silently stops that key from being read. Keys absent from the JSON leave
 * Strings, lists and objects null and ints 0.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class TestBean {

    /**
     * Amounts are kept as the strings the JSON carries, and nothing here parses or formats them,
     * so callers must handle null and non-numeric text themselves.
     */
    private String balance;
    private String waitAmount;
    private String totalAmount;
    private String totalAmountSum;
    /**
     * Declared as Object, so Gson stores whatever JSON value arrives here in its generic form (a
     * string, a number, a map or a list), and callers must check its runtime type before using it.
     */
    private Object withdrawMsg;
    private String todayAmount;
    private String monthAmount;
    private TeamInfoBean teamInfo;
    private String jumpUrl;
    private String recruitUrl;
    private String recruitImage;
    /**
     * Gson builds these lists from JSON arrays, with one SaleListBean or BannerListBean per
     * element; the getters return the list field itself rather than a copy.
     */
    private List<SaleListBean> saleList;
    private List<BannerListBean> bannerList;

    public static TestBean objectFromData(String str) {
        Gson gson = new Gson();
        // A freshly made Gson is never null, so the instanceof test is always true and the ternary
        // always takes the NBSGsonInstrumentation.fromJson branch, passing the same Gson, string
        // and target class; the three nested objectFromData methods repeat the same pattern.
        return (TestBean) (!(gson instanceof Gson) ? gson.fromJson(str, TestBean.class)
                : NBSGsonInstrumentation.fromJson((Gson) gson, str, TestBean.class));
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

    public Object getWithdrawMsg() {
        return withdrawMsg;
    }

    public void setWithdrawMsg(Object withdrawMsg) {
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

    /**
     * Parsed from the object under the teamInfo key, and stays null when that key is absent.
     */
    @NBSInstrumented
    public static class TeamInfoBean {

        private String teamUrl;
        /**
         * teamVIP and teamFans are ints, so their JSON values must be numbers or numeric strings
         * Gson can coerce, otherwise Gson throws JsonSyntaxException; todayVIP and todayFans are
         * strings and accept any text.
         */
        private int teamVIP;
        private String todayVIP;
        private int teamFans;
        private String todayFans;



        public static TeamInfoBean objectFromData(String str) {
            Gson gson = new Gson();
            return (TeamInfoBean) (!(gson instanceof Gson) ? gson.fromJson(str, TeamInfoBean.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, str, TeamInfoBean.class));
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

        public String getTodayVIP() {
            return todayVIP;
        }

        public void setTodayVIP(String todayVIP) {
            this.todayVIP = todayVIP;
        }

        public int getTeamFans() {
            return teamFans;
        }

        public void setTeamFans(int teamFans) {
            this.teamFans = teamFans;
        }

        public String getTodayFans() {
            return todayFans;
        }

        public void setTodayFans(String todayFans) {
            this.todayFans = todayFans;
        }
    }


    @NBSInstrumented
    public static class SaleListBean {

        /**
         * type is a plain int with no constants attached here, so an entry whose JSON lacks it
         * reads as 0, the same as an explicit 0.
         */
        private int type;
        private int orderNumAll;
        private int orderNumComplete;
        private String amountAll;
        private String amountComplete;



        public static SaleListBean objectFromData(String str) {
            Gson gson = new Gson();
            return (SaleListBean) (!(gson instanceof Gson) ? gson.fromJson(str, SaleListBean.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, str, SaleListBean.class));
        }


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

    @NBSInstrumented
    public static class BannerListBean {

        private String bannerClickUrl;
        private String bannerImageUrl;


        public static BannerListBean objectFromData(String str) {
            Gson gson = new Gson();
            return (BannerListBean) (!(gson instanceof Gson) ? gson.fromJson(str, BannerListBean.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, str, BannerListBean.class));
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
