/*
 * An AsyncTask that makes a picture file upright: it reads the EXIF rotation of the path it is
 * given and, when that is not zero, decodes the whole image, rotates it and writes it back as
 * JPEG. The bytes go to a temporary file that is renamed over the original. The result, the path
 * or null on failure, reaches the optional callback on the main thread through deliverResult.
 */
package com.prilafen.app.photoselect_library.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ImageRotateTask extends AsyncTask<String, Void, String> {

    public static final String EMPTY = "";
    private OnImageRotatedListener callback;

    public interface OnImageRotatedListener {
        void onImageRotated(String path);
    }

    public ImageRotateTask() {
        // ImageLoader uses this form, starting the task without waiting for any result.
        this(null);
    }

    public ImageRotateTask(OnImageRotatedListener callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        return rotateAndSave(strings);
    }

    protected String rotateAndSave(String... strings) {
        // With no path given, the result is null, the same as a failure.
        if (strings == null || strings.length < 1) return null;
        String path = strings[0];
        int rotationDegree = readExifRotation(path);
        // An upright file, or one whose EXIF can't be read, is left untouched and reported as
        // done.
        if (rotationDegree == 0) {
            return path;
        }
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        // The rotated picture is written beside the original and moved over it only once whole,
        // so a failed write leaves the original as it was.
        File temp = new File(path + ".tmp");
        try {
            // The image is decoded at full size with no sampling, so a large picture may run out
            // of memory here, and that error is not caught by the Exception handler.
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
            // If rotation runs out of memory, rotateBitmap returns null, compress then throws a
            // NullPointerException, and the handler below reports null.
            bitmap = rotateBitmap(bitmap, rotationDegree);
            baos = new ByteArrayOutputStream();
            // At quality 100 the whole JPEG is built in memory first, then written in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            fos = new FileOutputStream(temp);
            fos.write(baos.toByteArray());
            fos.flush();
            // The stream must be closed before the rename; the second close in finally is then a
            // harmless no-op.
            fos.close();
            if (!temp.renameTo(new File(path))) {
                throw new IOException("cannot replace " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            // null tells the callback that the picture was not rotated
            return null;
        } finally {
            // Only the rotated copy is recycled here, since the variable no longer holds the
            // decoded original.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            PhotoUtil.closeQuietly(fos);
            PhotoUtil.closeQuietly(baos);
        }
        return path;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * deliverResult runs on the main thread through onPostExecute, so the callback can touch
     * views.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onImageRotated(result);
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegree) {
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

}
