package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class ShareQRCode {
    public String callback;
    public String qrCodeLogoSize;
    public String qrCodeLogo;
    public String qrCodeLogoX;
    public String qrCodeLogoY;
    public String content;
    public String baseImage;
    public String qrCodeX;
    public String qrCodeY;
    public String qrCodeSize;
}
