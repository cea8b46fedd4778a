/*
 * A Parcelable home icon entry made of three strings. The Parcel constructor reads them in the
 * same order that writeToParcel writes them (imgUrl, title, redirectUrl), and CREATOR links the
 * two for Android's unparceling.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页图标列表
 */
public class HomeMenuBean implements Parcelable {

    public String imgUrl;
    public String title;
    public String redirectUrl;

    /**
     * Read order must match writeToParcel, because a Parcel carries no field names; swapping two
     * reads would quietly put the title into imgUrl, and so on.
     */
    protected HomeMenuBean(Parcel in) {
        imgUrl = in.readString();
        title = in.readString();
        redirectUrl = in.readString();
    }

    public static final Creator<HomeMenuBean> CREATOR = new Creator<HomeMenuBean>() {
        @Override
        public HomeMenuBean createFromParcel(Parcel in) {
            return new HomeMenuBean(in);
        }

        @Override
        public HomeMenuBean[] newArray(int size) {
            return new HomeMenuBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imgUrl);
        parcel.writeString(title);
        parcel.writeString(redirectUrl);
    }

    /**
     * redirectUrl is left out of this text, so two beans that differ only in their link print the
     * same.
     */
    @Override
    public String toString() {
        return "HomeMenuBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
