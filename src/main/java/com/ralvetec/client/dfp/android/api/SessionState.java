/*
 * Plain holder of a count and a timestamp that callers can read and reset to zero.
 */
package com.ralvetec.client.dfp.android.api;

public class SessionState {
	private int count;

	private long timestamp;

	public SessionState() {
	}

	/**
	 * The byte argument is ignored; it only selects this constructor, which presets both fields.
	 */
	public SessionState(byte any) {
		this.count = 2;
		this.timestamp = 15L;
	}

	public final int getCount() {
		return count;
	}

	public final void resetCount() {
		this.count = 0;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void resetTimestamp() {
		this.timestamp = 0L;
	}
}
