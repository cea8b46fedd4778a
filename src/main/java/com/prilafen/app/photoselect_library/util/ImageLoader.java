/*
 * Loads local image files into ImageViews, or hands them to a listener, through one shared
 * instance. displayImage tags the view with the path and looks in a soft-reference LRU cache
 * first; on a miss it decodes a downsampled, EXIF-rotated bitmap on AsyncTask's thread pool and
 * caches it. Results from worker threads go to the main thread through mainHandler, which drops
 * any result whose view has since been tagged with a different path. When a listener is given, it
 * gets the bitmap and the view is left alone.
 */
package com.prilafen.app.photoselect_library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.BaseConfig;

import com.prilafen.app.photoselect_library.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.lang.ref.SoftReference;

@NBSInstrumented
public final class ImageLoader {

    private static final String EMPTY = "";
    private Handler mainHandler;
    private BitmapCacheUtil.BitmapLruCache memoryCache;

    /**
     * The instance is built on the first getInstance call, and JVM class initialization builds it
     * only once.
     */
    private static class InstanceHolder {
        private static ImageLoader INSTANCE = new ImageLoader();
    }

    /**
     * 私有构造，通过getInstance获取
     */
    private ImageLoader() {
        initialize();
    }

    /**
     * 获取实例
     *
     * @return ImageLoader实例
     */
    public static ImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化相关成员
     */
    private void initialize() {
        // Use 1/2 of the available memory for this memory cache.
        final int memClass = ((ActivityManager) BaseConfig.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a memory class of 256 gives 268435456 bytes, and half
        // of it, 134217728, becomes the cache limit that BitmapLruCache.sizeOf counts against in
        // bytes.
        final int memoryCacheSize = 1024 * 1024 * memClass;
        memoryCache = new BitmapCacheUtil.BitmapLruCache(memoryCacheSize / 2);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LoadRequest lr = (LoadRequest) msg.obj;
                ImageView imageView = lr.view;
                // A recycled list cell may have been rebound to another path while the decode ran,
                // so a result for an old path is dropped here rather than shown in the wrong cell.
                if (!TextUtils.equals(lr.url, (String) imageView.getTag())) {
                    return;
                }
                if (lr.listener != null) {
                    lr.listener.onLocalImageLoadSuccess(lr.bitmap);
                } else {
                    // A failed decode arrives with a null bitmap; without a listener the view gets
                    // the transparent placeholder, while a listener is passed the null.
                    if (lr.bitmap == null) {
                        imageView.setImageResource(R.drawable.icon_transparent_launcher);
                    } else {
                        imageView.setImageBitmap(lr.bitmap);
                    }
                }
            }
        };
    }

    /**
     * 显示图片
     *
     * @param bitmap   bitmap
     * @param view     view
     * @param listener OnLoadImageListener
     */
    private void showBitmap(final String url, final ImageView view, final Bitmap bitmap, final LoadListener listener) {

        // Already on the main thread, the result is applied at once and skips the tag check; from
        // any other thread it is wrapped in a LoadRequest and posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onLocalImageLoadSuccess(bitmap);
            } else {
                view.setImageBitmap(bitmap);
            }
        } else {
            final LoadRequest loadRequest = new LoadRequest();
            loadRequest.bitmap = bitmap;
            loadRequest.view = view;
            loadRequest.url = url;
            loadRequest.listener = listener;
            Message msg = Message.obtain();
            msg.obj = loadRequest;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * 显示图片，默认宽高为屏幕宽高
     */
    public void displayImage(final String url, final ImageView view, final LoadListener listener) {
        // The screen size serves as the requested size, so the picture is sampled down to roughly
        // one screen.
        displayImage(url, view, listener, BaseConfig.getScreenWidth(), BaseConfig.getScreenHeight());
    }

    /**
     * 显示图片，按指定宽高缩放
     *
     * @param url      url
     * @param view     view
     * @param listener OnLoadImageListener
     */
    public void displayImage(final String url, final ImageView view, final LoadListener listener, final int width, final int height) {
        // The tag must be set before any load starts, because mainHandler compares against it to
        // discard stale results.
        view.setTag(url);
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            showBitmap(url, view, bitmap, listener);
        } else {
            // Decoding runs on AsyncTask's shared pool, so calls for different views proceed in
            // parallel and results may arrive in any order.
            submitTask(new Runnable() {
                @Override
                public void run() {
                    // 获得sdcard中文件，并且缩放
                    Bitmap bitmap = decodeSampledBitmap(url, width, height);
                    if (bitmap == null) {
                        showBitmap(url, view, null, listener);
                    } else {
                        // 将缩放后的bitmap放入缓存
                        putBitmapToCache(url, bitmap);
                        showBitmap(url, view, bitmap, listener);
                    }
                }
            });
        }
    }

    /**
     * 提交任务，在线程池中执行
     * <p>
     *
     * @param runnable runnable
     */
    private void submitTask(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    /**
     * 从软引用缓存队列中获取图片
     *
     * @param key    key
     * @return
     */
    private Bitmap getBitmapFromCache(final String key) {
        // An empty or null key always counts as a miss.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SoftReference<Bitmap> value = memoryCache.get(key);
        if (value != null) {
            if (value.get() != null) {
                // 获得实际的bitmap对象
                Bitmap bitmap = value.get();
                // A recycled bitmap can't be drawn, so its entry is removed and a later
                // putBitmapToCache for this key can store a fresh one.
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                } else {
                    // 若获得的bitmap是非法，则需要从缓存队列中清除
                    memoryCache.remove(key);
                }
            }
        }
        return null;
    }

    /**
     * 增加图片到软引用缓存队列中
     *
     * @param key    key
     * @param bitmap bitmap
     */
    private void putBitmapToCache(final String key, final Bitmap bitmap) {
        // A new bitmap is stored only when no live one is cached under the key, so when two
        // decodes of the same path race, the first one stored is kept.
        if (bitmap != null && getBitmapFromCache(key) == null) {
            memoryCache.put(key, new SoftReference<>(bitmap));
        }
    }

    /**
     * 通过BitmapFactory，获得缩放后的bitmap
     *
     * @param pathName  本地文件路径
     * @param reqWidth  宽
     * @param reqHeight 高
     * @return
     */
    private Bitmap decodeSampledBitmap(final String pathName, final int reqWidth,
                                       final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decodeFile call reads only the header, filling outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;

        NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);

        // The sample size picked from the real size cuts decoded memory; a value of 4 gives a
        // quarter of each side.
        options.inSampleSize = PhotoUtil.calculateInSampleSize(options.outWidth,
                options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);
        // The rotation is applied to the bitmap in memory for display, and ImageRotateTask then
        // rewrites the file itself upright in the background with no callback.
        int rotation = ImageLoader.readExifRotation(pathName);
        if (rotation != 0) {
            bitmap = rotateBitmap(bitmap, rotation);
            new ImageRotateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pathName);
        }
        return bitmap;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegree) {
        // The rotation uses a filtered copy made by createBitmap and leaves the input as it was;
        // the result is null if the copy runs out of memory, and the input comes back unchanged
        // for a null bitmap or zero degrees.
        if (bitmap != null && rotationDegree != 0) {
            Bitmap result = null;
            Matrix matrix = new Matrix();

            matrix.postRotate(rotationDegree);

            try {
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError ignored) {
            }

            return result;
        }
        return bitmap;
    }

    /**
     * 读取图片的旋转的角度
     */
    public static int readExifRotation(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return 0;
        }

        try {
            ExifInterface exifInterface = new ExifInterface(picPath);
            // Only the three pure rotations map to degrees; normal, flipped and transposed
            // orientations, a missing tag and an IOException all give 0.
            int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A listener given to displayImage receives the bitmap, or null on failure, on the main thread
     * in place of the view being set.
     */
    public interface LoadListener {

        void onLocalImageLoadSuccess(Bitmap result);
    }

    /**
     * LoadRequest carries one result from a worker thread to mainHandler inside Message.obj.
     */
    private class LoadRequest {
        Bitmap bitmap;
        ImageView view;
        String url;
        LoadListener listener;
    }
}
