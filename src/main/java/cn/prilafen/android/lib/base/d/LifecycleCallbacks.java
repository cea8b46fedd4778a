/*
 * Supplies empty progress and lifecycle callbacks, each taking a Context except onProgress, so a
 * subclass overrides only the events it needs.
 */
package cn.prilafen.android.lib.base.d;

import android.content.Context;

/**
 * Adapter for receiving lifecycle callbacks events.
 */
public class LifecycleCallbacks {

	public void onProgress(int position, int total) {
	}

	public void onCreate(Context context) {
	}

	public void onStart(Context context) {
	}

	public void onResume(Context context) {
	}

	public void onPause(Context context) {
	}

	public void onStop(Context context) {
	}
}
