package com.prilafen.hhmall.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.qrcode.QrCodeEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * Draws QR codes through the lib's QrCodeEncoder.
 */
public class QrCodeUtils {

    /** A QR code of the text, width x height pixels; null for empty text or text too long. */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return QrCodeEncoder.encode(text, width, height, BarcodeFormat.QR_CODE);
        } catch (WriterException e) {
            return null;
        }
    }
}
