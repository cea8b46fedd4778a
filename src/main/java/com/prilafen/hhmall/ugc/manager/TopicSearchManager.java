package com.prilafen.hhmall.ugc.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.prilafen.android.stages_search.utils.SearchHistoryStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 话题搜索历史管理 单例
 */

@NBSInstrumented
public class TopicSearchManager {

    private static volatile TopicSearchManager INSTANCE;

    private SharedPreferences mSharedPreferences;

    private final String key_topic_word = "topic_word";
    private final String history_name = "topic_history.conf";

    private final int max_count = 10;

    private TopicSearchManager(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(history_name, Context.MODE_PRIVATE);
    }

    /**
     * Same double-checked pattern as TopicExperienceSearchManager, on the same lock, but backed by
     * its own preferences file and key.
     */
    public static TopicSearchManager getInstance(Context context) {
        if (null == INSTANCE) {
            synchronized (SearchHistoryStore.class) {
                if (null == INSTANCE) {
                    INSTANCE = new TopicSearchManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 保存一个话题
     */
    public boolean saveTopicWord(TopicWord word) {
        // Unlike the experience history, entries are inserted at index 0, so the stored list runs
        // from most recently saved to least.
        List<TopicWord> topicHistory = getTopicHistory();
        if (topicHistory.isEmpty()) {
            word.setCount(1);
            topicHistory.add(word);
        } else if (topicHistory.size() <= max_count) {
            // indexOf finds a repeat through TopicWord.equals, ignoring case; a new word in a full
            // list of 10 first evicts the smallest timestamp.
            int point = topicHistory.indexOf(word);
            if(point<0){
                if(topicHistory.size() == max_count){
                    // 找出时间最小
                    removeOldestItem(topicHistory);
                }
                word.setCount(1);
                topicHistory.add(0, word);
            }else {
                // The repeat's old count plus one goes to the new object, which moves to the
                // front; a stored "Tea" with count 4, saved again, becomes count 5 at index 0.
                word.setCount(topicHistory.get(point).getCount()+1);
                topicHistory.remove(point);
                topicHistory.add(0, word);
            }
        }else {
            // Reached only when the stored list already exceeds max_count; one oldest entry is
            // dropped and the word goes to the front with count 1, with no duplicate check.
            removeOldestItem(topicHistory);
            word.setCount(1);
            topicHistory.add(0, word);
        }

        Gson gson = new Gson();
        return mSharedPreferences.edit().putString(key_topic_word,
                !(gson instanceof Gson) ? gson.toJson(topicHistory) : NBSGsonInstrumentation.toJson(gson, topicHistory)).commit();
    }

    /**
     * Needs a non-empty list. Ties keep the lower index because the comparison is strict:
     * timestamps [7, 2, 2] remove index 1.
     */
    private void removeOldestItem(List<TopicWord> topicHistory) {
        int subscript = 0;
        long timeStamp = topicHistory.get(0).getTimestamp();
        for(int i =1;i<topicHistory.size();i++){
            if(timeStamp>topicHistory.get(i).getTimestamp())
            {
                timeStamp = topicHistory.get(i).getTimestamp();
                subscript = i;
            }
        }
        topicHistory.remove(subscript);
    }

    /**
     * 获取话题
     */
    public List<TopicWord> getTopicHistory() {
        // With no saved key the default "[]" gives an empty list, which saveTopicWord treats as
        // the first save.
        String jsonHistory = mSharedPreferences.getString(key_topic_word, "[]");
        Type type = new TypeToken<List<TopicWord>>() {
        }.getType();
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.fromJson(jsonHistory, type) : NBSGsonInstrumentation.fromJson(gson, jsonHistory, type);
    }

    /**
     * 删除话题
     */
    public void deleteSearchHistory () {
        // After removal the next read falls back to "[]", so the history starts over.
        mSharedPreferences.edit().remove(key_topic_word).commit();
    }

}
