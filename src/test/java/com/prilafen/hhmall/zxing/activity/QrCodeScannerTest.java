package com.prilafen.hhmall.zxing.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prilafen.hhmall.utils.QrCodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A QR code that the app draws reads back from its picture; a picture without one fails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeScannerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void warmUpNativeGraphics() {
        // the native graphics runtime sets itself up on first use: make that use here, on the test thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    private String save(Bitmap bitmap) throws Exception {
        File file = folder.newFile("qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static String[] decode(String path) {
        final String[] outcome = new String[1];
        QrCodeScanner.decodeImage(path, new QrCodeScanner.DecodeCallback() {
            @Override
            public void onDecodeSuccess(Bitmap bitmap, String result) {
                outcome[0] = result;
            }

            @Override
            public void onDecodeFailed() {
                outcome[0] = "failed";
            }
        });
        return outcome;
    }

    @Test
    public void readsBackTheCodeThatTheAppDraws() throws Exception {
        String text = "https://u.wechat.com/abc";
        assertEquals(text, decode(save(QrCodeUtils.createQrCode(text, 240, 240)))[0]);
    }

    @Test
    public void failsOnAPictureWithoutACode() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals("failed", decode(save(blank))[0]);
    }
}
