/*
 * Renders text as a black-and-white barcode bitmap with zxing, optionally painting a logo at the
 * centre or at a given offset. encode and encodeWithLogo delegate to encodeWithLogoOffset. That
 * method scales the logo, encodes with the highest error correction and fills one ARGB pixel
 * array: logo pixels inside the logo's rectangle, code modules elsewhere.
 */
package cn.prilafen.android.lib.base.qrcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.BitmapUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**利用zxing生成二维码
 */

public class QrCodeEncoder {

    /**
     * @param format 格式
     */
    public static Bitmap encode(String content, int width, int height, BarcodeFormat format) throws WriterException {

        // A null logo leaves the logo rectangle empty, so every pixel comes from the code.
        return encodeWithLogoOffset(content, width, height, null, format, 0 ,0 ,0);
    }

    public static Bitmap encodeWithLogo(String content, int width, int height, Bitmap logoBitmap, BarcodeFormat format, int logoSize) throws WriterException {

        // Zero offsets request a centred logo.
        return encodeWithLogoOffset(content, width, height, logoBitmap, format, 0 ,0 ,logoSize);
    }

    /**
     *  生成带logo的二维码
     * @param content 二维码文字
     * @param width 二维码宽度
     * @param height 二维码高度
     * @param logoBitmap logo
     * @param format 生成格式
     * @param logoOffX logo左上角起始x偏移位置
     * @param logoOffY logo左上角起始y偏移位置
     * @param logoSize logo大小
     * @return 二维码图
     */
    public static Bitmap encodeWithLogoOffset(String content, int width, int height, Bitmap logoBitmap, BarcodeFormat format, int logoOffX, int logoOffY, int logoSize) throws WriterException {

        // Empty or null content returns null instead of a bitmap.
        if (TextUtils.isEmpty(content)){
            return null;
        }

        if (logoBitmap != null) {
            Matrix scaleMatrix = new Matrix();
            // The pre-scale runs only when logoSize is smaller than both logo sides; the fit below
            // runs either way.
            if (logoSize > 0 && logoSize < logoBitmap.getWidth() && logoSize < logoBitmap.getHeight()) {
                logoBitmap = BitmapUtils.scaleBitmap(logoBitmap, (float) logoSize, logoSize);
            }
            int srcWidth = logoBitmap.getWidth();
            int srcHeight = logoBitmap.getHeight();
            // logo缩放到不超过二维码宽高的1/5
            float scale = Math.min(width * 1.0F / 5.0F / srcWidth, height * 1.0F / 5.0F / srcHeight);
            // Example: a 500×500 code and a 200×100 logo give scale min(100/200, 100/100) = 0.5,
            // so the logo becomes 100×50; a smaller logo is scaled up to the limit.
            scaleMatrix.postScale(scale, scale);
            logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, srcWidth, srcHeight, scaleMatrix, true);
        }

        int logoWidth = 0, logoHeight = 0;

        if (logoBitmap != null) {
            logoWidth = logoBitmap.getWidth();
            logoHeight = logoBitmap.getHeight();

            // 未指定偏移时logo居中
            if (logoOffX <= 0 && logoOffY <= 0){
                // Example: a 100×50 logo on a 500×500 code starts at (200, 225). If either offset
                // is positive, both given values are kept.
                logoOffX = (width - logoWidth) / 2;
                logoOffY = (height - logoHeight) / 2;
            }
        } else {
            // Without a logo its size stays 0, so the region test below never matches and getPixel
            // is never called on a null bitmap.
            logoOffX = width/2;
            logoOffY = height/2;
        }

        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Highest correction level leaves the most redundancy to cover the logo; margin 0 puts
        // modules right at the bitmap edges.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(content, format, width, height, hints);

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                if (x >= logoOffX && x < logoOffX + logoWidth
                        && y >= logoOffY && y < logoOffY + logoHeight) {
                    int pixel = logoBitmap.getPixel(x-logoOffX, y-logoOffY);
                    // Only a fully transparent logo pixel, value 0, lets the code module show
                    // through; partly transparent pixels are copied as they are.
                    if (pixel == 0) {
                        if (matrix.get(x, y)) {
                            pixel = 0xff000000;
                        } else {
                            pixel = 0xffffffff;
                        }
                    }
                    // Row-major index y * width + x matches the stride passed to setPixels.
                    pixels[y * width + x] = pixel;
                } else {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
