/*
 * Part of the stand-in for the app's server (not the app's code): the lib's paths. The share
 * poster's mini-program code (app/third/share/getQrCode) is made from the request: a QR code of
 * the program page and scene, at the width asked, as Base64 of a PNG.
 */
package server;

import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

public class LibHandlers implements StandInServer.Handlers {
    private static final String TNP = "/tnp/";

    @Override
    public void register(StandInServer server) {
        server.on(TNP + "app/third/share/getQrCode", call -> {
            String page = call.param("page");
            if (page == null || page.isEmpty()) {
                return Envelope.fail(40001, "缺少小程序页面");
            }
            String scene = call.param("scene");
            String width = call.param("width");
            int size = width == null || width.isEmpty() ? 280 : Math.max(21, (int) Double.parseDouble(width));
            return Envelope.ok(new JsonPrimitive(qrPng(page + (scene == null || scene.isEmpty() ? "" : "?" + scene), size)));
        });
    }

    private static String qrPng(String content, int size) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
