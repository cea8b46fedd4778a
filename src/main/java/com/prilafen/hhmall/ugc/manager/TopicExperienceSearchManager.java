/*
 * Keeps a capped search history of TopicWord entries as a JSON string in private
 * SharedPreferences, through one shared instance. saveTopicWord reads the whole list through
 * getTopicHistory, changes it in memory and writes it back with a synchronous commit, so each save
 * replaces the stored list. New words are appended at the end. A repeat, matched
 * case-insensitively by TopicWord.equals, moves to the end with its count raised by one.
 */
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
public class TopicExperienceSearchManager {

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile TopicExperienceSearchManager INSTANCE;

    private SharedPreferences mSharedPreferences;

    private final String key_topic_word = "search_word";
    private final String history_name = "ugc_search_history.conf";

    private final int max_count = 10;

    private TopicExperienceSearchManager(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(history_name, Context.MODE_PRIVATE);
    }

    public static TopicExperienceSearchManager getInstance(Context context) {
        if (null == INSTANCE) {
            // Locks on SearchHistoryStore.class, the same lock TopicSearchManager's getInstance
            // uses, so the two creation steps never run at once.
            synchronized (SearchHistoryStore.class) {
                if (null == INSTANCE) {
                    INSTANCE = new TopicExperienceSearchManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 保存一个话题
     */
    public boolean saveTopicWord(TopicWord word) {
        List<TopicWord> topicHistory = getTopicHistory();
        if (topicHistory.isEmpty()) {
            word.setCount(1);
            topicHistory.add(word);
        } else if (topicHistory.size() <= max_count) {
            // Once the list holds 10 entries, a word not yet stored first evicts the entry with
            // the smallest timestamp, so the list stays at 10.
            int point = topicHistory.indexOf(word);
            if (point < 0) {
                if (topicHistory.size() == max_count) {
                    // 找出时间最小
                    removeOldestItem(topicHistory);
                }
                word.setCount(1);
                topicHistory.add(word);
            } else {
                // The count carries over from the stored match plus one, but the new object with
                // its newer timestamp replaces the old entry; for example, stored "Tea" with count
                // 2 and a new "tea" become "tea" with count 3 at the end.
                word.setCount(topicHistory.get(point).getCount() + 1);
                topicHistory.remove(point);
                topicHistory.add(word);
            }
        } else {
            // A stored list longer than max_count loses only its single oldest entry here, and the
            // word is appended with count 1 without looking for a match.
            removeOldestItem(topicHistory);
            word.setCount(1);
            topicHistory.add(word);
        }

        Gson gson = new Gson();
        return mSharedPreferences.edit().putString(key_topic_word,
                !(gson instanceof Gson) ? gson.toJson(topicHistory) : NBSGsonInstrumentation.toJson(gson, topicHistory)).commit();
    }

    /**
     * Precondition: the list is non-empty, since index 0 is read first. The strict comparison
     * keeps the earliest index on ties, so timestamps [5, 3, 3] remove index 1.
     */
    private void removeOldestItem(List<TopicWord> topicHistory) {
        int subscript = 0;
        long timeStamp = topicHistory.get(0).getTimestamp();
        for (int i = 1; i < topicHistory.size(); i++) {
            if (timeStamp > topicHistory.get(i).getTimestamp()) {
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
        // A missing key yields "[]", which parses to an empty list; each call builds a new list.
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
        mSharedPreferences.edit().remove(key_topic_word).commit();
    }

}
