package cn.prilafen.android.stages_search.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Answer of hotsearch/queryall: the words that rotate in the search box.
 */
public class SearchKeyOutput {
    public List<HotWordBean> inputSearchWordList;

    public static class HotWordBean {
        public String searchWord;
        public String showWord;
        public String linkUrl;

        /**
         * The text shown: showWord, or the search word when there is none.
         */
        public String displayWord() {
            return TextUtils.isEmpty(showWord) ? searchWord : showWord;
        }
    }
}
