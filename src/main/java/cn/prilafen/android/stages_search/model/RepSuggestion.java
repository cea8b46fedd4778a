package cn.prilafen.android.stages_search.model;

import java.util.List;

/**
 * Answer of iasassociation/query.
 */
public class RepSuggestion {
    public List<SuggestionItem> wordList;

    public List<SuggestionItem> getWordList() {
        return wordList;
    }
}
