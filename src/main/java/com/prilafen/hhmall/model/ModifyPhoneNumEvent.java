/*
 * A Parcelable wrapper for one phone number string. The public constructor builds it directly, and
 * the Parcel constructor with CREATOR rebuilds it from the single string that writeToParcel
 * writes.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更换手机号事件
 */
public class ModifyPhoneNumEvent implements Parcelable {

    public String phoneNum;

    /**
     * phoneNum is not checked, so a null is stored and parcelled as null.
     */
    public ModifyPhoneNumEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    protected ModifyPhoneNumEvent(Parcel in) {
        phoneNum = in.readString();
    }

    public static final Creator<ModifyPhoneNumEvent> CREATOR = new Creator<ModifyPhoneNumEvent>() {
        @Override
        public ModifyPhoneNumEvent createFromParcel(Parcel in) {
            return new ModifyPhoneNumEvent(in);
        }

        @Override
        public ModifyPhoneNumEvent[] newArray(int size) {
            return new ModifyPhoneNumEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phoneNum);
    }
}
