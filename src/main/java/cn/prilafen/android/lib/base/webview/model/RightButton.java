package cn.prilafen.android.lib.base.webview.model;

/**
 * BEANDOC
 */
public class RightButton {
    public int type;
    public String customBtnIcon;
    public String customBtnTitle;
    public String customBtnAction;
    public String shareEventId;
    public String shareEventName;
    public String shareScene;
    public String shareImageUrl;
    public String shareDescription;
    public String shareTitle;
    public String shareType;
    public String shareWebUrl;
    public String maskStyle;
    public String qrCodeX;
    public String qrCodeY;
    public String qrCodeSize;
    public String qrCodeLogo;
}
