package com.prilafen.hhmall.ugc.bean;

/**
 * The banner above the note editor (noteSavePre): its text, icon and link. Filled by Gson.
 */
public class ShareNotePre {
    private String text;
    private String icon;
    private String link;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
