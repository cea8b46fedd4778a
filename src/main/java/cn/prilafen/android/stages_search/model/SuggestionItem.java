/*
 * Parcelable holder of a name and a list of label strings, with getters and setters over the
 * public fields. writeToParcel writes name then labelList, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Any field added to one side must be added
 * to the other at the same position.
 */
package cn.prilafen.android.stages_search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SuggestionItem implements Parcelable {
    public String name;
    public List<String> labelList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public SuggestionItem() {

    }

    /**
     * A null list written by writeStringList is read back as null by createStringArrayList, so
     * labelList can be null after unparcelling.
     */
    protected SuggestionItem(Parcel in) {
        name = in.readString();
        labelList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(labelList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestionItem> CREATOR = new Creator<SuggestionItem>() {
        @Override
        public SuggestionItem createFromParcel(Parcel in) {
            return new SuggestionItem(in);
        }

        @Override
        public SuggestionItem[] newArray(int size) {
            return new SuggestionItem[size];
        }
    };
}
