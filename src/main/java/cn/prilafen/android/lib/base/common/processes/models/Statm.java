/*
 * A ProcFile extended with a publicly readable array of string fields. The array is written to the
 * Parcel after ProcFile's path and content and read back in the same position.
 */
package cn.prilafen.android.lib.base.common.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class Statm extends ProcFile {

	public static final Parcelable.Creator<Statm> CREATOR = new Parcelable.Creator<Statm>() {
		@Override public Statm createFromParcel(Parcel source) { return new Statm(source); }
		@Override public Statm[] newArray(int size) { return new Statm[size]; }
	};

	/**
	 * The fields of the statm file.
	 */
	public final String[] fields;

	private Statm(Parcel in) {
		// The parent constructor must consume its two strings before createStringArray, or the
		// array would be read from the wrong position.
		super(in);
		this.fields = in.createStringArray();
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringArray(fields);
	}

	@Override public int describeContents() {
		return 0;
	}
}
