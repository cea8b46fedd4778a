package cn.prilafen.android.lib.base.webview.model;

/**
 * A poster a page wants shared: the base picture, the QR code's content, place and size, and its logo.
 */
public class ShareQRCode {
    public String baseImage;
    public String content;
    public int qrCodeSize;
    public int qrCodeX;
    public int qrCodeY;
    public String qrCodeLogo;
    public int qrCodeLogoSize;
    public int qrCodeLogoX;
    public int qrCodeLogoY;
    public String callback;
}
