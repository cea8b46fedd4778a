/*
 * Decodes a Base64 string into a Bitmap, returning null for a null or empty input instead of
 * decoding.
 */
package com.prilafen.hhmall.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class BitmapUtils {

  public static Bitmap decodeBase64Bitmap(String imgBase64) {
    if (TextUtils.isEmpty(imgBase64)) {
      return null;
    }

    byte[] bitmapArray;
    // With DEFAULT flags, malformed Base64 makes decode throw IllegalArgumentException rather than
    // return null.
    bitmapArray = Base64.decode(imgBase64, Base64.DEFAULT);
    return NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
  }
}
