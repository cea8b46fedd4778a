package com.prilafen.hhmall.model;

/** Login activity dialog from api/member/changeLevelForActivity. */
public class ActivityDialogBean {
    private boolean show;
    private String label;
    private String picURLBase64;

    public boolean isShow() {
        return show;
    }

    public String getLabel() {
        return label;
    }

    public String getPicURLBase64() {
        return picURLBase64;
    }
}
