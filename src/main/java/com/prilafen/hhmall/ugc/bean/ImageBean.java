package com.prilafen.hhmall.ugc.bean;

/**
 * An uploaded image of a note: its URL and the local file's width, height and length in bytes.
 */
public class ImageBean {
    public ImageBean(String url, String width, String height, String length) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.length = length;
    }

    private String url;
    private String width;
    private String height;
    private String length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength() {
        return length;
    }
}
