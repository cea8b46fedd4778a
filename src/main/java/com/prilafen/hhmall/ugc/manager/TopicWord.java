/*
 * Represents one search history entry: its text, topic id, hit count and creation time, and can be
 * passed between components as a Parcelable. Two entries with the same non-empty text, ignoring
 * case, are equal and hash alike, which lets the history managers find a repeat with indexOf.
 * Ordering follows only the timestamp.
 */
package com.prilafen.hhmall.ugc.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class TopicWord implements Parcelable, Comparable<TopicWord> {

    private int count;

    /**
     * Set once to the creation time in milliseconds, or read from a parcel; the history managers
     * evict the smallest value first.
     */
    private final long timestamp;

    private final String content;

    private int topicId;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public TopicWord(@NonNull String content,int topicId) {
        this.content = content;
        this.topicId=topicId;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Fields are read in the order writeToParcel writes them (count, timestamp, content, topicId);
     * changing one order without the other mixes up the values.
     */
    protected TopicWord(Parcel in) {
        count = in.readInt();
        timestamp = in.readLong();
        content = in.readString();
        topicId=in.readInt();
    }

    public static final Creator<TopicWord> CREATOR = new Creator<TopicWord>() {
        @Override
        public TopicWord createFromParcel(Parcel in) {
            return new TopicWord(in);
        }

        @Override
        public TopicWord[] newArray(int size) {
            return new TopicWord[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int hashCode() {
        // 如果内容相同 则认为是同一个 TopicWord
        if (!TextUtils.isEmpty(content)) {
            return content.toLowerCase().hashCode();
        }
        // Empty or null content falls back to identity hashing, in step with equals, which treats
        // such a word as equal only to itself.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (null == other) return false;

        if (this == other) return true;

        if (TextUtils.isEmpty(this.content)) return false;

        if (other instanceof TopicWord) {
            TopicWord anotherWord = (TopicWord) other;
            if (TextUtils.isEmpty(anotherWord.getContent())) {
                return false;
            }
            // Case-insensitive: "Tea" equals "TEA", while topicId and count play no part.
            return TextUtils.equals(anotherWord.getContent().toLowerCase(), this.getContent().toLowerCase());
        }

        return false;
    }

    @Override
    public int compareTo(@NonNull TopicWord o) {
        // 按照时间排序
        return timestamp > o.getTimestamp() ? 1 : timestamp < o.getTimestamp() ? -1 : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeLong(timestamp);
        dest.writeString(content);
        dest.writeInt(topicId);
    }

    @Override
    public String toString() {
        // topicId is left out of this text.
        return "{" +
                "count:" + count +
                ", timestamp=" + timestamp +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
