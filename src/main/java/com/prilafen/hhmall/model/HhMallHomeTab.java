/*
 * Home tab settings: search and hot-search keyword lists, background color string, image, title
 * and redirect URL, held in public fields.
 */
package com.prilafen.hhmall.model;

import java.util.List;

public class HhMallHomeTab {

    public List<SearchKeyWord> searchWordList;
    public String backColor;
    public String imgUrl;
    public String title;
    public List<SearchKeyWord> hotSearchWordList;
    public String redirectUrl;

    public static class SearchKeyWord{

        public String keyword;
        public int id;
        public String wrapperKeyword;
        public int type;
        public int state;
        public String url;
    }
}
