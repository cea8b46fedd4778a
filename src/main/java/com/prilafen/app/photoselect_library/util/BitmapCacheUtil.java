package com.prilafen.app.photoselect_library.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.SoftReference;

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

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(final String key, final SoftReference<Bitmap> value) {
            final Bitmap bitmap = value.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                return BitmapCacheUtil.getBitmapByteCount(bitmap);
            } else {
                return 0;
            }
        }
    }

}
