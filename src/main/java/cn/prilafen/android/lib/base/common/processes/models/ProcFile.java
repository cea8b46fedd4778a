/*
 * A File whose path and text content travel through a Parcel, with the text kept in memory. The
 * path is written first and passed to the File constructor on read, then the content follows;
 * subclasses append their own data after these two strings.
 */
package cn.prilafen.android.lib.base.common.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ProcFile extends File implements Parcelable {

	public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>() {
		@Override public ProcFile createFromParcel(Parcel source) { return new ProcFile(source); }
		@Override public ProcFile[] newArray(int size) { return new ProcFile[size]; }
	};

		public final String content;

	protected ProcFile(Parcel in) {
		super(in.readString());
		content = in.readString();
	}

	/**
	 * Returns the character count of the held content, not a size on disk; content "12 34" gives
	 * 5.
	 */
	@Override public long length() {
		return content.length();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAbsolutePath());
		dest.writeString(content);
	}
}
