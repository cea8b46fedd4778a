/*
 * Persists up to eight recent search words as a JSON list in a private SharedPreferences file,
 * reached through one lazily created instance. save reads the whole list with getHistory, updates
 * it in memory, and writes it back with a synchronous commit. A repeated word moves to the end
 * with its count raised, while a new word past the limit evicts the entry with the oldest
 * timestamp. clear drops the stored key, after which getHistory yields an empty list.
 */
package cn.prilafen.android.stages_search.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.prilafen.android.stages_search.model.SearchWord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>
 * Description: 搜索记录保存
 * <p>
 */
@NBSInstrumented
public class SearchHistoryStore {

    private static volatile SearchHistoryStore instance = null;

    private final String searchKey = "search_word";

    private final String fileName = "search_history.conf";

    private final int maxSize = 8;

    private SharedPreferences prefs;

    private SearchHistoryStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates the store once. The first caller's
     * context only supplies its application context, and contexts passed later are ignored.
     */
    public static SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryStore.class) {
                if (instance == null) {
                    instance = new SearchHistoryStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Example: with eight stored words and a new one, trimOldest removes the smallest timestamp
     * and the list stays at eight. An existing word, found by indexOf and so by SearchWord.equals,
     * gets the stored count plus one. The passed word object is changed in place, and the commit
     * result is returned.
     */
    public boolean save(SearchWord word) {
        List<SearchWord> wordList = getHistory();
        if (wordList.isEmpty()) {
            word.setCount(1);
            wordList.add(word);
        } else if (wordList.size() <= maxSize) {
            int index = wordList.indexOf(word);
            if (index < 0) {
                if (wordList.size() == maxSize) {
                    trimOldest(wordList);
                }
                word.setCount(1);
                wordList.add(word);
            } else {
                word.setCount(wordList.get(index).getCount() + 1);
                wordList.remove(index);
                wordList.add(word);
            }
        } else {
            // A stored list already longer than maxSize loses only one entry per save.
            trimOldest(wordList);
            word.setCount(1);
            wordList.add(word);
        }
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = !(gson instanceof Gson) ? gson.toJson(wordList)
                : NBSGsonInstrumentation.toJson((Gson) gson, wordList);
        return editor.putString(searchKey, json).commit();
    }

    /**
     * Expects a non-empty list; on equal timestamps the earliest index is removed.
     */
    private void trimOldest(List<SearchWord> wordList) {
        long timestamp = wordList.get(0).getTimestamp();
        int index = 0;
        for (int i = 1; i < wordList.size(); i++) {
            if (timestamp > wordList.get(i).getTimestamp()) {
                timestamp = wordList.get(i).getTimestamp();
                index = i;
            }
        }
        wordList.remove(index);
    }

    public List<SearchWord> getHistory() {
        // The "[]" default makes a never-saved store return an empty list.
        String json = prefs.getString(searchKey, "[]");
        Type type = new TypeToken<List<SearchWord>>() {}.getType();
        Gson gson = new Gson();
        return (List<SearchWord>) (!(gson instanceof Gson) ? gson.fromJson(json, type)
                : NBSGsonInstrumentation.fromJson((Gson) gson, json, type));
    }

    public void clear() {
        prefs.edit().remove(searchKey).commit();
    }
}
