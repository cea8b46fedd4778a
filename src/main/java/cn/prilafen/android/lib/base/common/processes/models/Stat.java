/*
 * A ProcFile that also carries an array of string fields through a Parcel. The array is appended
 * after the path and content that ProcFile writes, so reading and writing keep one order.
 */
package cn.prilafen.android.lib.base.common.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class Stat extends ProcFile {

	public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
		@Override public Stat createFromParcel(Parcel source) { return new Stat(source); }
		@Override public Stat[] newArray(int size) { return new Stat[size]; }
	};

	/**
	 * The fields of the stat file.
	 */
	private final String[] fields;

	private Stat(Parcel in) {
		// super(in) runs first so the path and content are consumed before the field array,
		// matching the order in writeToParcel.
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
