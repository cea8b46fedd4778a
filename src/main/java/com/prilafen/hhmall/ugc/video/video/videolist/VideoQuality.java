/*
 * Each constant carries a fixed short string code, which getValue returns unchanged.
 */
package com.prilafen.hhmall.ugc.video.video.videolist;

public enum VideoQuality {
    DEFAULT("OD"),
    DOWNLOAD("LD"),
    PLAY("FD");

    private String mValue;
    VideoQuality(String value) {
        mValue=value;
    }

    public String getValue() {
        return mValue;
    }

}
