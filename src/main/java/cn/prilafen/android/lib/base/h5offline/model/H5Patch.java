/*
 * Parcelable holder for one patch entry: its name, version and download URL. The three strings are
 * read in the same order writeToParcel writes them, so that order must stay in step.
 */
package cn.prilafen.android.lib.base.h5offline.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as the values of a package's patch map, keyed by the installed version the patch applies
 * to.
 */
public class H5Patch implements Parcelable {

  public String patchName;
  public String patchVersion;
  public String url;

  protected H5Patch(Parcel in) {
    patchName  = in.readString();
    patchVersion  = in.readString();
    url = in.readString();
  }

  public static final Creator<H5Patch> CREATOR = new Creator<H5Patch>() {
    @Override
    public H5Patch createFromParcel(Parcel in) {
      return new H5Patch(in);
    }

    @Override
    public H5Patch[] newArray(int size) {
      return new H5Patch[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(patchName);
    dest.writeString(patchVersion);
    dest.writeString(url);
  }
}
