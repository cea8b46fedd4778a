/*
 * Keeps bitmaps in one process-wide static map keyed by URL; putting a second bitmap for the same
 * URL replaces the first.
 */
package cn.prilafen.android.stages_search.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {
    public static HashMap<String, Bitmap> cache = new HashMap<>();
    public static Bitmap getBitmap(String url) {
        return cache.get(url);
    }
    public static void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
