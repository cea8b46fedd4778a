package cn.prilafen.android.lib.base.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Bitmap work: scale, rotate, compress to a size, overlay a QR code, encode as Base64, load from
 * a file or a URL, and save to a file.
 */
public class BitmapUtils {

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String toBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    /** Scaled down so that its longer side is at most maxSide; 0 or less keeps it. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null || maxSide <= 0 || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        float ratio = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /** Scaled to the width, and to the height given. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, height), true);
    }

    /** A copy with its corners rounded to the radius. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        android.graphics.RectF rect = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** JPEG bytes of at most maxBytes, lowering the quality, then the size, until they fit. */
    public static byte[] compressToSize(Bitmap bitmap, int maxBytes, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap current = bitmap;
        int quality = 90;
        while (true) {
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            if (quality > 10) {
                quality -= 20;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                        Math.max(1, current.getHeight() / 2), true);
                if (current != bitmap && current != smaller) {
                    current.recycle();
                }
                current = smaller;
            }
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The bitmap re-encoded to at most maxBytes. */
    public static Bitmap compressBitmap(Bitmap bitmap, float maxBytes) {
        byte[] data = compressToSize(bitmap, (int) maxBytes, false);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int maxBytes) {
        return compressBitmap(bitmap, (float) maxBytes);
    }

    /** JPEG bytes scaled to fit width by height. */
    public static byte[] resizeImage(byte[] data, int width, int height) {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            return data;
        }
        float ratio = 1f;
        if (width > 0) {
            ratio = Math.min(ratio, (float) width / source.getWidth());
        }
        if (height > 0) {
            ratio = Math.min(ratio, (float) height / source.getHeight());
        }
        Bitmap scaled = ratio >= 1f ? source : Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * ratio)),
                Math.max(1, Math.round(source.getHeight() * ratio)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The base with the QR code drawn at (x, y) and the logo at (logoX, logoY), logoSize square. */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap qrCode, int x, int y, Bitmap logo, int logoX, int logoY,
            int logoSize) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (qrCode != null) {
            canvas.drawBitmap(qrCode, x, y, null);
        }
        if (logo != null) {
            canvas.drawBitmap(logo, null, new Rect(logoX, logoY, logoX + logoSize, logoY + logoSize), null);
        }
        return result;
    }

    public static Bitmap getBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The picture file decoded at no more than 1280 pixels a side. */
    public static Bitmap compressImage(String path) {
        return scaleBitmap(getBitmap(path), 1280);
    }

    public static Bitmap getBitmapFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(String url) {
        return getBitmapFromUrl(url);
    }

    /** Saves as JPEG into dir/name; null when it cannot be written. */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves into the pictures folder's dir/name, and shows it in the gallery when asked. */
    public static File saveBitmap(Bitmap bitmap, String dir, String name, boolean toGallery) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = saveBitmap(bitmap, new File(pictures, dir).getPath(), name);
        if (file != null && toGallery) {
            AppUtils.scanFile(file.getPath());
        }
        return file;
    }

    /** Copies the file when it is no larger than limit bytes. */
    public static boolean copyFileWithLimit(String source, String dest, long limit) {
        File from = new File(source);
        if (!from.exists() || from.length() > limit) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The picture at the URL, saved in the app's cache folder. */
    public static File toFile(String url) {
        Context context = BaseConfig.getAppContext();
        return context == null ? null
                : saveBitmap(getBitmapFromUrl(url), context.getCacheDir().getPath(), "img_" + url.hashCode() + ".jpg");
    }

    /** The file path of a picked content URI. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
