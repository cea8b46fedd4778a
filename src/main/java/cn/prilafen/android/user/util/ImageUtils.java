/*
 * Static helpers for image upload and form display. Two of them turn an image file into a JPEG
 * Base64 string (NO_WRAP): one downsamples and lowers quality until the result is about 512 KB or
 * less, and the other keeps full resolution at fixed low qualities. The others filter surrogate
 * characters out of text input, extract a file extension, read the screen height, join an address
 * into one line and mask a phone number. Both encoders return "" when the file can't be decoded
 * and null when a caught exception occurs.
 */
package cn.prilafen.android.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

@NBSInstrumented
public class ImageUtils {
    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Rejects the whole inserted chunk if any of its chars is a surrogate, which covers characters
     * outside the Basic Multilingual Plane such as most emoji; returning null keeps the input
     * unchanged.
     */
    public static InputFilter[] createEmojiFilters() {
        return new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                while (start < end) {
                    int key = Character.getType(source.charAt(start));
                    if (key == Character.SURROGATE) {
                        return "";
                    }
                    start++;
                }
                return null;
            }
        },};
    }

    /**
     * Reads only the bounds first, picks a sample size from the longer side, decodes as RGB_565 to
     * halve memory, then re-encodes as JPEG.
     */
    public static String compressImageToBase64(String imgPath) {
        String base64 = null;
        ByteArrayOutputStream baos = null;
        try {
            //获取要压缩的图片的宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            //避免文件太大，不能够加载到内存中
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(imgPath, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            int maxWidth = Math.max(originalWidth, originalHeight);
            int htScale = 1;//压缩的比例

            //压缩bitmap质量,先尝试品质90，如果偏大，逐次减低品质压缩以减少内存占用
            int quality = 90;
            Bitmap.Config config = Bitmap.Config.RGB_565;
            //从压缩的图片的宽高和要压缩的值计算需要压缩的比例
            if (maxWidth > 1280) {
                // Scales so the longer side lands near 1280: 4000 px gives round(3.125) = 3, and
                // 1800 px gives round(1.41) = 1, so no downsampling. BitmapFactory may round the
                // sample size down to a power of two.
                htScale = Math.round((float) maxWidth / 1280);
            }

            //根据上面计算的比例来设置需要加载的图片比例，省os内存用的
            options.inJustDecodeBounds = false;
            options.inSampleSize = htScale;
            options.inPreferredConfig = config;
            //开始加载文件。按照规定好的压缩比例
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imgPath, options);
            // A file that can't be decoded yields "", unlike the null returned after an
            // IllegalArgumentException.
            if (bitmap==null) {
                return "";
            }
            baos = new ByteArrayOutputStream();
            // Tries qualities 90, 80, down to 10, and stops once the output is under 513 KB by
            // integer-division check (below 525312 bytes). Quality 10 is the last attempt even if
            // the result is still larger.
            do {
                //连续压缩时，baos会重用，必须置空，不然压缩质量无法达到预期
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            } while (quality > 0 && baos.toByteArray().length / 1024 > 512);
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            return base64;
        } catch (IllegalArgumentException e) {
            LogUtils.error("UserUtils", "IllegalArgumentException");
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LogUtils.error("UserUtils", "IOException");

                }
            }
        }
        return null;
    }

    /**
     * Decodes at full resolution and encodes at quality 30, retrying once at quality 10 if the
     * first result exceeds 500 KB by integer division.
     */
    public static String readFileToBase64(String imgFile) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        String base64 = null;
        try {
            fis = new FileInputStream(imgFile);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis);
            if (bitmap!=null){
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                if (baos.toByteArray().length / 1024 > 500) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                }
                base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                return base64;
            }
            // Reached when the stream can't be decoded into a bitmap.
            return  "";

        } catch (IOException e) {
            LogUtils.error("UserUtils", "IOException");
        } catch (IllegalArgumentException e) {
            LogUtils.error("UserUtils", "IllegalArgumentException");
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                LogUtils.error("UserUtils", "IOException");
            }
        }
        return null;
    }

    /**
     * Returns the text after the last dot: "photo.jpg" gives "jpg", "name." gives "", and a path
     * without a dot gives null.
     */
    public static String getFileExtension(String picPath) {
        if (TextUtils.isEmpty(picPath) || picPath.lastIndexOf(".") == -1) {
            return null;
        }
        int lastDot = picPath.lastIndexOf(".");
        return picPath.substring(lastDot + 1);
    }
    /**
     * 功能描述：取得屏幕高度
     */
    public static int getScreenHeight() {
        // Reads the default display through the application context, so no activity is needed.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) BaseConfig.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Joins the five address parts with single spaces; a null part is appended as the text "null"
     * by StringBuilder.
     */
    public static String formatAddress(AddressInfo address) {
        if (address == null)
            return "";

        StringBuilder s = new StringBuilder();
        s.append(address.provinceName);
        s.append(" ").append(address.cityName);
        s.append(" ").append(address.districtName);
        s.append(" ").append(address.streetName);
        s.append(" ").append(address.address);
        return s.toString();
    }

    /**
     * Keeps digits 0–2 and 7–10 and masks 3–6: "12345678901" becomes "123 **** 8901". Characters
     * after the eleventh are dropped, and shorter or empty input gives "".
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length()>=11) {
            phoneNumber = phoneNumber.substring(0,3)+" **** " +phoneNumber.substring(7,11);
            return phoneNumber;
        }
        return "";
    }
}
