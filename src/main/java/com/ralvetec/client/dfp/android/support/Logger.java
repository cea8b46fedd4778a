/*
 * Writes messages at four Android log levels under one tag, all gated by the public enabled flag;
 * setting it false silences every method.
 */
package com.ralvetec.client.dfp.android.support;

import android.util.Log;

public class Logger {
	public static boolean enabled = true;

	public static void info(String message) {
		if (enabled) {
			Log.i("FFF", message);
		}
	}

	public static void debug(String message) {
		if (enabled) {
			Log.d("FFF", message);
		}
	}

	public static void warn(String message) {
		if (enabled) {
			Log.w("FFF", message);
		}
	}

	public static void error(String message) {
		if (enabled) {
			Log.e("FFF", message);
		}
	}
}
