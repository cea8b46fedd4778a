/*
 * Loads AppInfo.getValue into a public static field on first use, and tries again on each call
 * while the stored value is empty.
 */
package cn.prilafen.android.lib.base.common.util;

import android.text.TextUtils;

import cn.prilafen.android.lib.base.info.AppInfo;

public class StringCache {
  public static String cachedValue = "";


  public static String getCachedValue() {
    if (TextUtils.isEmpty(cachedValue)) {
      cachedValue = AppInfo.getValue();
    }

    return cachedValue;
  }
}
