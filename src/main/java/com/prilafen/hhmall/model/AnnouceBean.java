package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home announcement: its image and the link it opens.
 */
public class AnnouceBean implements Parcelable {
    private String image;
    private String redirectUrl;

    protected AnnouceBean(Parcel in) {
        image = in.readString();
        redirectUrl = in.readString();
    }

    public static final Creator<AnnouceBean> CREATOR = new Creator<AnnouceBean>() {
        @Override
        public AnnouceBean createFromParcel(Parcel in) {
            return new AnnouceBean(in);
        }

        @Override
        public AnnouceBean[] newArray(int size) {
            return new AnnouceBean[size];
        }
    };

    public String getImage() {
        return image;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(redirectUrl);
    }

    @Override
    public String toString() {
        return "AnnouceBean{image='" + image + "', redirectUrl='" + redirectUrl + "'}";
    }
}
