/*
 * Parcelable banner entry holding a title, an image URL and a redirect URL, so banners can travel
 * inside Intents and Bundles.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerBean implements Parcelable {
    public String title;
    public String imgUrl;
    public String redirectUrl;

    /**
     * Reads the three strings in the order writeToParcel writes them; reordering one side without
     * the other swaps the fields.
     */
    protected BannerBean(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        redirectUrl = in.readString();
    }

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(redirectUrl);
    }
}
