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

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
