/*
 * Parcelable description of a package set: a list of packages plus a version string. The list is
 * written and read as a typed list through H5Package.CREATOR, followed by the version, so the read
 * order must match the write order.
 */
package cn.prilafen.android.lib.base.h5offline.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class H5Update implements Parcelable {
  public List<H5Package> packages;
  public String version;

  protected H5Update(Parcel in) {
    packages = in.createTypedArrayList(H5Package.CREATOR);
    version = in.readString();
  }

  public static final Creator<H5Update> CREATOR = new Creator<H5Update>() {
    @Override
    public H5Update createFromParcel(Parcel in) {
      return new H5Update(in);
    }

    @Override
    public H5Update[] newArray(int size) {
      return new H5Update[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(packages);
    dest.writeString(version);
  }

  /**
   * Allows creating an instance without a Parcel, leaving both fields null.
   */
  public H5Update() {
  }
}
