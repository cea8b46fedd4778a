/*
 * Carries update-prompt data in public fields and implements Parcelable so it can travel in an
 * Intent or Bundle; CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {

    public int needUpdate;
    public int forceUpdate;
    public String title;
    public String desc;
    public String updateUrl;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in UpdateBean(Parcel), which is two ints
        // followed by three strings; reordering either side mixes up the fields.
        dest.writeInt(this.needUpdate);
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.updateUrl);
    }

    /**
     * The no-arg constructor leaves both ints at 0 and all strings null for callers to fill.
     */
    public UpdateBean() {
    }

    protected UpdateBean(Parcel in) {
        this.needUpdate = in.readInt();
        this.forceUpdate = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.updateUrl = in.readString();
    }

    public static final Parcelable.Creator<UpdateBean> CREATOR = new Parcelable.Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
