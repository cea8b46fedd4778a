package cn.prilafen.android.lib.base.h5offline.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * One offline web package: its name, its version, where its zip lies, and the patches that lead
 * to it, keyed by the version each starts from.
 */
public class H5Package implements Parcelable {

    public String packageName;
    public String packageVersion;
    public String url;
    public HashMap<String, H5Patch> patches;

    public H5Package() {
    }

    protected H5Package(Parcel in) {
        packageName = in.readString();
        packageVersion = in.readString();
        url = in.readString();
        patches = in.readHashMap(H5Patch.class.getClassLoader());
    }

    public static final Creator<H5Package> CREATOR = new Creator<H5Package>() {
        @Override
        public H5Package createFromParcel(Parcel in) {
            return new H5Package(in);
        }

        @Override
        public H5Package[] newArray(int size) {
            return new H5Package[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(packageVersion);
        dest.writeString(url);
        dest.writeMap(patches);
    }
}
