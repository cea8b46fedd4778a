package com.prilafen.app.photoselect_library.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * bitmap cache 相关的工具类
 *
 */
@NBSInstrumented
public class BitmapCacheUtil  {

    private static final String TAG = "com.prilafen.app.photoselect_library.b.f";
    /**
     * SD卡路径
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 根目录
     */
    private static final String externalStorageDir = externalStoragePath + "";

    /**
     * 获得一个Bitmap对象实际占用的内存大小
     *
     * @param bitmap Bitmap对象
     * @return 占用的内存大小
     */
    @SuppressLint("NewApi")
    public static int getBitmapByteCount(final Bitmap bitmap) {
        if (SdkVersion.isHoneycombOrLater()) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }



    /**
     * 重写LruCache 使其Key为String
     *
     */
    public static class BitmapLruCache extends LruMemoryCache<String, SoftReference<Bitmap>> {

        /**
         * The size each entry was counted at when it went in, so that its removal takes off the
         * same amount after the bitmap was cleared or recycled. Read and written under the cache's
         * lock.
         */
        private final Map<SoftReference<Bitmap>, Integer> countedSizes = new WeakHashMap<>();

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(final String key, final SoftReference<Bitmap> value) {
            Integer counted = countedSizes.get(value);
            if (counted != null) {
                return counted;
            }
            final Bitmap bitmap = value.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                counted = BitmapCacheUtil.getBitmapByteCount(bitmap);
            } else {
                counted = 0;
            }
            countedSizes.put(value, counted);
            return counted;
        }
    }

}
