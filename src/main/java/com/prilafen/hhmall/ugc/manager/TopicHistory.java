package com.prilafen.hhmall.ugc.manager;

/**
 * A topic the member took part in, as participatedTopicList answers it: its name and its id, which
 * comes as text such as "12.0". Filled by Gson.
 */
public class TopicHistory {
    private String head;
    private String topicId;

    public String getHead() {
        return head;
    }

    public String getTopicId() {
        return topicId;
    }
}
