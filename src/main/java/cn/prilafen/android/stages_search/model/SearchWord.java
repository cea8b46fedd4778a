/*
 * Holds one search term, stored uppercase, with a use count and its creation time, and can be
 * passed through a Parcel. Equality and hash depend only on the content, while ordering depends
 * only on the timestamp. So a sort puts older words first, and equal words can differ in age.
 */
package cn.prilafen.android.stages_search.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class SearchWord implements Parcelable, Comparable<SearchWord> {

    private int count;
    private final long timestamp;
    private final String content;

    public SearchWord(@NonNull String word) {
        // toUpperCase uses the default locale, so "abc" and "Abc" become the same word and compare
        // equal. count starts at 0.
        this.content = word.toUpperCase();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Reads fields in the order writeToParcel writes them: count, timestamp, content. A change on
     * one side needs the same change on the other.
     */
    protected SearchWord(Parcel in) {
        this.count = in.readInt();
        this.timestamp = in.readLong();
        this.content = in.readString();
    }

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeLong(this.timestamp);
        dest.writeString(this.content);
    }

    @Override
    public int hashCode() {
        // Empty or null content falls back to the identity hash.
        if (!TextUtils.isEmpty(this.content)) {
            return content.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof SearchWord) {
            SearchWord searchWord = (SearchWord) obj;
            String word = searchWord.getContent();
            return TextUtils.equals(word, getContent());
        }
        return false;
    }

    @Override
    public int compareTo(@NonNull SearchWord another) {
        // A word created at 1000 ms compared with one at 2000 ms gives -1. Words from the same
        // millisecond give 0 whatever their content.
        if (this.timestamp > another.getTimestamp()) {
            return 1;
        } else if (this.timestamp < another.getTimestamp()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "{"
                + "count:" + count
                + ", timestamp=" + timestamp
                + ", content='" + content + '\''
                + '}';
    }

    public static final Parcelable.Creator<SearchWord> CREATOR = new Parcelable.Creator<SearchWord>() {
        @Override
        public SearchWord createFromParcel(Parcel source) {
            return new SearchWord(source);
        }

        @Override
        public SearchWord[] newArray(int size) {
            return new SearchWord[size];
        }
    };
}
