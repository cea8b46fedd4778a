package com.prilafen.app.photoselect_library.util;

import android.util.LruCache;

/**
 * A memory cache of at most maxSize units (as sizeOf counts them), dropping the least recently
 * used entries first.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
