/*
 * Holds status bar settings in static fields shared by the whole process: tint and alpha default
 * to -1f, color to -1 and flags to 0.
 */
package cn.prilafen.android.lib.base.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QMUIStatusBarHelper {

	public static float statusBarTint = -1f;
	public static float statusBarAlpha = -1f;

	private static int statusBarColor = -1;
	private static int statusBarFlags = 0;

	@Retention(RetentionPolicy.SOURCE)
	private @interface StatusBarType {
	}
}
