package com.prilafen.hhmall.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import cn.prilafen.android.lib.base.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Draws views into bitmaps, and writes and encodes bitmaps.
 */
public class BitmapUtils2 {
    /** The longest side of an image that is uploaded. */
    private static final int MAX_UPLOAD_SIDE = 1080;

    /** Draws the view at its laid-out size; a view not laid out yet is measured again, unspecified, and laid out at that size. */
    public static Bitmap viewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureLayout(View view) {
        return viewToBitmap(view);
    }

    public static Bitmap toBitmap(View view) {
        return viewToBitmap(view);
    }

    public static Bitmap createViewBitmap(View view) {
        return viewToBitmap(view);
    }

    public static Bitmap createBitmap(View view) {
        return viewToBitmap(view);
    }

    /** Draws the view scaled by scale, e.g. 0.5 gives half its width and height. */
    public static Bitmap captureView(Activity activity, View view, float scale) {
        Bitmap bitmap = viewToBitmap(view);
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max((int) (bitmap.getWidth() * scale), 1), Math.max((int) (bitmap.getHeight() * scale), 1), true);
    }

    public static Bitmap captureViewBitmap(Activity activity, View view, float scale) {
        return captureView(activity, view, scale);
    }

    /**
     * Saves the drawn view as fileName.jpg, in the album when toAlbum is set (else in the cache),
     * and has the media scanner add it when notify is set. Returns the file's path, or "" when the
     * write fails.
     */
    public static String saveViewBitmap(Context context, View view, String fileName, boolean toAlbum, boolean notify) {
        File dir = toAlbum ? GalleryUtils.albumDir() : context.getCacheDir();
        File file = GalleryUtils.writeJpeg(viewToBitmap(view), new File(dir, fileName + ".jpg"));
        if (file == null) {
            return "";
        }
        if (notify) {
            GalleryUtils.scan(context, file);
        }
        return file.getPath();
    }

    public static String saveViewAsImage(Context context, View view, String fileName, boolean toAlbum, boolean notify) {
        return saveViewBitmap(context, view, fileName, toAlbum, notify);
    }

    /** Writes the bitmap as fileName.jpg to the album; returns its path, or "" on failure. */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        File file = GalleryUtils.writeJpeg(bitmap, new File(GalleryUtils.albumDir(), fileName + ".jpg"));
        return file == null ? "" : file.getPath();
    }

    /** Writes the drawn view to a file in the cache. */
    public static File viewToFile(View view) {
        return GalleryUtils.writeJpeg(viewToBitmap(view), new File(BaseConfig.getAppContext().getCacheDir(), "view_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static Bitmap decodeBitmap(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** Scales the bitmap down so that its longest side is at most 1080 px. */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_UPLOAD_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_UPLOAD_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /** The bitmap as a Base64 JPEG. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
