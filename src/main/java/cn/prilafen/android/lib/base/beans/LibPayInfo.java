package cn.prilafen.android.lib.base.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the pay-password sheet shows and checks: the first page (1 order info), the style, the
 * check type and business, the amount and name, and the payment method chosen.
 */
public class LibPayInfo implements Parcelable {
    public int pageType;
    public int showStyle;
    public int checkType;
    public int bizCode;
    public String payMoney;
    public String businessName;
    public String paymentName;
    public String paymentType;
    public String payIconUrl;
    public String bindingCardNo;

    public LibPayInfo() {
    }

    protected LibPayInfo(Parcel in) {
        pageType = in.readInt();
        showStyle = in.readInt();
        checkType = in.readInt();
        bizCode = in.readInt();
        payMoney = in.readString();
        businessName = in.readString();
        paymentName = in.readString();
        paymentType = in.readString();
        payIconUrl = in.readString();
        bindingCardNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageType);
        dest.writeInt(showStyle);
        dest.writeInt(checkType);
        dest.writeInt(bizCode);
        dest.writeString(payMoney);
        dest.writeString(businessName);
        dest.writeString(paymentName);
        dest.writeString(paymentType);
        dest.writeString(payIconUrl);
        dest.writeString(bindingCardNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LibPayInfo> CREATOR = new Creator<LibPayInfo>() {
        @Override
        public LibPayInfo createFromParcel(Parcel in) {
            return new LibPayInfo(in);
        }

        @Override
        public LibPayInfo[] newArray(int size) {
            return new LibPayInfo[size];
        }
    };
}
