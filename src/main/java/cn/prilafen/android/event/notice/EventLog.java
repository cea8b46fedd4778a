/*
 * Writes error and debug messages to the Android log under the tag "Event_Log", only when the
 * tracker is in debug mode, dropping empty messages.
 */
package cn.prilafen.android.event.notice;

import android.text.TextUtils;
import android.util.Log;

import cn.prilafen.android.event.EventTracker;

public class EventLog {

  public static void logError(String msg) {

    if (!EventTracker.getInstance().isDebug()) {
      return;
    }

    if (TextUtils.isEmpty(msg)) {
      return;
    }

    Log.e("Event_Log", msg);
  }

  public static void logDebug(String msg) {

    if (!EventTracker.getInstance().isDebug()) {
      return;
    }

    if (TextUtils.isEmpty(msg)) {
      return;
    }

    Log.d("Event_Log", msg);
  }

}
