package com.prilafen.hhmall.ugc.bean;

/**
 * An uploaded video note: the video's URL, its cover's URL and the cover's size.
 */
public class VideoBean {
    private String videoUrl;
    private String picUrl;
    private String width;
    private String height;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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
}
