package cn.prilafen.android.lib.base.common.util;

import android.text.TextUtils;
import android.util.Log;

import cn.prilafen.android.lib.base.report.ErrorReporter;

/**
 * 封装Log类，控制log输出
 */
public class LogUtils {
  private static boolean enabled = false;

  public static void setEnabled(boolean enabled) {
    LogUtils.enabled = enabled;
  }

  public static void debug(String tag, String msg) {
    if (enabled && msg != null) {
      Log.d(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    if (enabled && msg != null) {
      Log.i(tag, msg);
    }
  }

  public static void warn(String tag, String msg) {
    if (enabled && msg != null) {
      Log.w(tag, msg);
    }
  }

  public static void error(String tag, String msg) {
    if (enabled && msg != null) {
      Log.e(tag, msg);
    }

    if (!TextUtils.isEmpty(msg)) {
      ErrorReporter.getInstance().report(tag, msg);
    }
  }

  public static void error(String tag, String msg, Throwable tr) {
    if (enabled) {
      Log.e(tag, msg, tr);
    }
  }
}
