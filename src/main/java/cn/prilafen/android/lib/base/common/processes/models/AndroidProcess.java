/*
 * Holds a process id and name as final fields and carries them across a Parcel. Instances are
 * built only from a Parcel, through CREATOR or a subclass of the protected constructor.
 */
package cn.prilafen.android.lib.base.common.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An Android process composed of a name and pid
 */
public class AndroidProcess implements Parcelable {

	public static final Parcelable.Creator<AndroidProcess> CREATOR = new Parcelable.Creator<AndroidProcess>() {
		@Override public AndroidProcess createFromParcel(Parcel source) { return new AndroidProcess(source); }
		@Override public AndroidProcess[] newArray(int size) { return new AndroidProcess[size]; }
	};

	public final int processId;
	public final String processName;

	/**
	 * Writes the name before the pid. The Parcel constructor reads them back in this same order,
	 * so the two must change together.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(processName);
		dest.writeInt(processId);
	}

	protected AndroidProcess(Parcel in) {
		this.processName = in.readString();
		this.processId = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}
}
