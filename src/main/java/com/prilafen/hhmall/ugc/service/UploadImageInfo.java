package com.prilafen.hhmall.ugc.service;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import java.util.List;

/**
 * One note waiting in the upload queue, as a row of upload_list_table: its pictures, upload
 * progress (percent) and status (1 uploading, 2 failed), and what the note is saved with once its
 * pictures are up (text, topic, product, and the content id of a note being edited). name is the
 * row's key.
 */
public class UploadImageInfo {
    private int id;
    private String name;
    private List<LocalMedia> images;
    private int progress;
    private int status;
    private int type;
    private String txt;
    private int topicId;
    private String productId;
    private String contentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
