/*
 * Parcelable category record: an id and name, the parent category's id and name, and an image URL.
 * The public no-arg constructor leaves both ids at 0 and the strings null, and setters fill it in.
 * The Parcel constructor and writeToParcel mirror each other field by field, which lets lists of
 * these travel inside CategoryBean.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryInfo implements Parcelable {
    /**
     * Primitive long, so an unset id is 0 rather than null.
     */
    private long haohuoCategoryId;
    private String haohuoCategoryName;
    private long haohuoFatherCategoryId;
    private String haohuoFatherCategoryName;
    private String imgUrl;

    public CategoryInfo(){}

    /**
     * Order long, string, long, string, string must match writeToParcel; shifting one read makes
     * the string reads run into the long's bytes.
     */
    protected CategoryInfo(Parcel in) {
        haohuoCategoryId = in.readLong();
        haohuoCategoryName = in.readString();
        haohuoFatherCategoryId = in.readLong();
        haohuoFatherCategoryName = in.readString();
        imgUrl = in.readString();
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(haohuoCategoryId);
        dest.writeString(haohuoCategoryName);
        dest.writeLong(haohuoFatherCategoryId);
        dest.writeString(haohuoFatherCategoryName);
        dest.writeString(imgUrl);
    }

    public long getHaohuoCategoryId() {
        return haohuoCategoryId;
    }

    public void setHaohuoCategoryId(long haohuoCategoryId) {
        this.haohuoCategoryId = haohuoCategoryId;
    }

    public String getHaohuoCategoryName() {
        return haohuoCategoryName;
    }

    public void setHaohuoCategoryName(String haohuoCategoryName) {
        this.haohuoCategoryName = haohuoCategoryName;
    }

    public long getHaohuoFatherCategoryId() {
        return haohuoFatherCategoryId;
    }

    public void setHaohuoFatherCategoryId(long haohuoFatherCategoryId) {
        this.haohuoFatherCategoryId = haohuoFatherCategoryId;
    }

    public String getHaohuoFatherCategoryName() {
        return haohuoFatherCategoryName;
    }

    public void setHaohuoFatherCategoryName(String haohuoFatherCategoryName) {
        this.haohuoFatherCategoryName = haohuoFatherCategoryName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
