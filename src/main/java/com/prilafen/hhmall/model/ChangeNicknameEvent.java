/*
 * Parcelable event carrying a changed nickname, created from the new value or rebuilt from a
 * Parcel.
 */
package com.prilafen.hhmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeNicknameEvent implements Parcelable {

    public ChangeNicknameEvent(String nickname) {
        this.nickname = nickname;
    }

    protected ChangeNicknameEvent(Parcel in) {
        nickname = in.readString();
    }

    public static final Creator<ChangeNicknameEvent> CREATOR = new Creator<ChangeNicknameEvent>() {
        @Override
        public ChangeNicknameEvent createFromParcel(Parcel in) {
            return new ChangeNicknameEvent(in);
        }

        @Override
        public ChangeNicknameEvent[] newArray(int size) {
            return new ChangeNicknameEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
    }

    /**
     * The only parceled value; public and mutable.
     */
    public String nickname;

}
