/*
 * Holds search suggestion data: a tip, a hot-search title and icon URL, and three lists of
 * entries. Each type here has a static objectFromData that builds a new Gson and maps a JSON
 * string onto that type by field name, so JSON keys must match names such as searchTip or
 * hotSearchList. Gson fills the lists with the nested element types because it reads each field's
 * declared generic type.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SearchWordBean {
    private String searchTip;
    private String hotSearchTitle;
    private String appHomeHotSearchIconUrl;
    private List<HotSearchListBean> hotSearchList;
    private List<InputSearchWordListBean> inputSearchWordList;
    /**
     * Each list is null, not empty, when its key is missing from the JSON.
     */
    private List<AppHomeHotSearchListBean> appHomeHotSearchList;

    /**
     * Example: {"searchTip":"shoes"} gives a bean whose searchTip is "shoes" and whose three lists
     * stay null; null or empty input gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static SearchWordBean objectFromData(String str) {

        return new Gson().fromJson(str, SearchWordBean.class);
    }

    public String getSearchTip() {
        return searchTip;
    }

    public void setSearchTip(String searchTip) {
        this.searchTip = searchTip;
    }

    public String getHotSearchTitle() {
        return hotSearchTitle;
    }

    public void setHotSearchTitle(String hotSearchTitle) {
        this.hotSearchTitle = hotSearchTitle;
    }

    public String getAppHomeHotSearchIconUrl() {
        return appHomeHotSearchIconUrl;
    }

    public void setAppHomeHotSearchIconUrl(String appHomeHotSearchIconUrl) {
        this.appHomeHotSearchIconUrl = appHomeHotSearchIconUrl;
    }

    public List<HotSearchListBean> getHotSearchList() {
        return hotSearchList;
    }

    public void setHotSearchList(List<HotSearchListBean> hotSearchList) {
        this.hotSearchList = hotSearchList;
    }

    public List<InputSearchWordListBean> getInputSearchWordList() {
        return inputSearchWordList;
    }

    public void setInputSearchWordList(List<InputSearchWordListBean> inputSearchWordList) {
        this.inputSearchWordList = inputSearchWordList;
    }

    public List<AppHomeHotSearchListBean> getAppHomeHotSearchList() {
        return appHomeHotSearchList;
    }

    public void setAppHomeHotSearchList(List<AppHomeHotSearchListBean> appHomeHotSearchList) {
        this.appHomeHotSearchList = appHomeHotSearchList;
    }

    /**
     * One hot-search entry: a name, an int top that stays 0 when absent from the JSON, and a link
     * URL.
     */
    @NBSInstrumented
    public static class HotSearchListBean {

        private String name;
        private int top;
        private String linkUrl;

        /**
         * Parses a single entry on its own; the list inside SearchWordBean is filled by Gson
         * without calling this method.
         */
        public static HotSearchListBean objectFromData(String str) {

            return new Gson().fromJson(str, HotSearchListBean.class);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    /**
     * Pairs a search word with a wrapped form and a link URL; AppHomeHotSearchListBean has the
     * same three fields but is a distinct type, so entries of the two lists are not
     * interchangeable in Java.
     */
    @NBSInstrumented
    public static class InputSearchWordListBean {

        private String searchWord;
        private String wrapperSearchWord;
        private String linkUrl;

        public static InputSearchWordListBean objectFromData(String str) {

            return new Gson().fromJson(str, InputSearchWordListBean.class);
        }

        public String getSearchWord() {
            return searchWord;
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }

        public String getWrapperSearchWord() {
            return wrapperSearchWord;
        }

        public void setWrapperSearchWord(String wrapperSearchWord) {
            this.wrapperSearchWord = wrapperSearchWord;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    /**
     * Element type of appHomeHotSearchList, filled by Gson when the outer bean is parsed.
     */
    @NBSInstrumented
    public static class AppHomeHotSearchListBean {

        private String searchWord;
        private String wrapperSearchWord;
        private String linkUrl;

        public static AppHomeHotSearchListBean objectFromData(String str) {

            return new Gson().fromJson(str, AppHomeHotSearchListBean.class);
        }

        public String getSearchWord() {
            return searchWord;
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }

        public String getWrapperSearchWord() {
            return wrapperSearchWord;
        }

        public void setWrapperSearchWord(String wrapperSearchWord) {
            this.wrapperSearchWord = wrapperSearchWord;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
