package com.prilafen.hhmall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves pictures to the album (DCIM/Camera) and has the media scanner add them.
 */
public class GalleryUtils {

    public interface ImageLoadCallback {
        void loadSuccess(Drawable drawable);

        void loadFailed(GlideException e);
    }

    static File albumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir;
    }

    static void scan(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getPath()}, null, null);
    }

    /** Writes the bitmap as a JPEG; returns the file, or null when the write fails. */
    static File writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves the bitmap to the album; returns the file, or null when the write fails. */
    public static File saveToGallery(Context context, Bitmap bitmap) {
        File file = writeJpeg(bitmap, new File(albumDir(), "hhmall_" + System.currentTimeMillis() + ".jpg"));
        if (file != null) {
            scan(context, file);
        }
        return file;
    }

    /**
     * Downloads the picture at url into the album; returns the file, or null when it fails. Runs
     * on the calling thread, so callers use a worker thread.
     */
    public static File saveToGallery(Context context, String url) {
        File file = new File(albumDir(), "hhmall_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = NBSInstrumentation.openConnection(new URL(url).openConnection()).getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        scan(context, file);
        return file;
    }

    public static File saveImage(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    public static File saveBitmapToAlbum(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    public static File saveBitmapImage(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    public static File saveBitmap(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    /** Writes the bitmap to a file in the cache, for sharing; null when the write fails. */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        return writeJpeg(bitmap, new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg"));
    }

    public static File addToAlbum(Context context, String url) {
        return saveToGallery(context, url);
    }

    public static File addToGallery(Context context, String url) {
        return saveToGallery(context, url);
    }

    /** Copies the file into the album; returns the copy, or null when it fails. */
    public static File copyToAlbum(Context context, File source) {
        File file = new File(albumDir(), source.getName());
        try (InputStream in = new java.io.FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        scan(context, file);
        return file;
    }

    /** Loads the picture at url and hands it to the callback on the main thread. */
    public static void loadImage(Context context, String url, final ImageLoadCallback callback) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.loadFailed(e);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                callback.loadSuccess(resource);
            }
        });
    }
}
