/*
 * Parcelable tag with a title, a value, a select flag and two icon strings. IItem sees tagValue as
 * the item id and tagTitle as the item name. Only tagTitle and tagValue pass through the Parcel,
 * so after unparcelling select is false and both icons are null whatever they were before.
 */
package cn.prilafen.android.stages_search.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prilafen.android.stages_search.customview.IItem;

public class TagItem implements Parcelable, IItem {
    public String tagTitle;
    public boolean select = false;
    public String selectedIcon;
    public String unSelectedIcon;
    public String tagValue;

    public TagItem() {
    }

    /**
     * Read order must match writeToParcel: title first, then value.
     */
    protected TagItem(Parcel in) {
        tagTitle = in.readString();
        tagValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagTitle);
        dest.writeString(tagValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void setItemId(String id) {
        this.tagValue = id;
    }

    @Override
    public String getItemId() {
        return tagValue;
    }

    @Override
    public void setItemName(String name) {
        this.tagTitle = name;
    }

    @Override
    public String getItemName() {
        return tagTitle;
    }

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };
}
