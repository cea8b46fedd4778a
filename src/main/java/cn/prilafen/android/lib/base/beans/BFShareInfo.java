package cn.prilafen.android.lib.base.beans;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share carries: text, link and image (or a ready bitmap), the channel (shareScene) and
 * the way (shareType), tracking ids, a mini-program target and where a QR code goes on a poster.
 * Web pages send it as JSON; screens hand it on as a Parcelable.
 */
public class BFShareInfo implements Parcelable {

    public String shareTitle;
    public String shareDescription;
    public String shareImageUrl;
    public String shareWebUrl;
    public int shareScene;
    public int shareType;
    /** A ready image: set by the share code and the parcel only; no JSON carries a bitmap. */
    public transient Bitmap imgData;
    public String shareEventId;
    public String shareEventName;
    public String baseImageUrl;
    public int maskStyle;
    public String shareAppID;
    public String shareAppPath;
    public int qrCodeSize;
    public String qrCodeLogo;
    public int qrCodeX;
    public int qrCodeY;
    public int qrCodeLogoX;
    public int qrCodeLogoY;
    public int qrCodeLogoSize;
    public boolean qrCodeIsHyaline;
    public String callback;

    public BFShareInfo() {
    }

    protected BFShareInfo(Parcel in) {
        shareTitle = in.readString();
        shareDescription = in.readString();
        shareImageUrl = in.readString();
        shareWebUrl = in.readString();
        shareScene = in.readInt();
        shareType = in.readInt();
        imgData = in.readParcelable(Bitmap.class.getClassLoader());
        shareEventId = in.readString();
        shareEventName = in.readString();
        baseImageUrl = in.readString();
        maskStyle = in.readInt();
        shareAppID = in.readString();
        shareAppPath = in.readString();
        qrCodeSize = in.readInt();
        qrCodeLogo = in.readString();
        qrCodeX = in.readInt();
        qrCodeY = in.readInt();
        qrCodeLogoX = in.readInt();
        qrCodeLogoY = in.readInt();
        qrCodeLogoSize = in.readInt();
        qrCodeIsHyaline = in.readInt() != 0;
        callback = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareDescription);
        dest.writeString(shareImageUrl);
        dest.writeString(shareWebUrl);
        dest.writeInt(shareScene);
        dest.writeInt(shareType);
        dest.writeParcelable(imgData, flags);
        dest.writeString(shareEventId);
        dest.writeString(shareEventName);
        dest.writeString(baseImageUrl);
        dest.writeInt(maskStyle);
        dest.writeString(shareAppID);
        dest.writeString(shareAppPath);
        dest.writeInt(qrCodeSize);
        dest.writeString(qrCodeLogo);
        dest.writeInt(qrCodeX);
        dest.writeInt(qrCodeY);
        dest.writeInt(qrCodeLogoX);
        dest.writeInt(qrCodeLogoY);
        dest.writeInt(qrCodeLogoSize);
        dest.writeInt(qrCodeIsHyaline ? 1 : 0);
        dest.writeString(callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BFShareInfo> CREATOR = new Creator<BFShareInfo>() {
        @Override
        public BFShareInfo createFromParcel(Parcel in) {
            return new BFShareInfo(in);
        }

        @Override
        public BFShareInfo[] newArray(int size) {
            return new BFShareInfo[size];
        }
    };
}
