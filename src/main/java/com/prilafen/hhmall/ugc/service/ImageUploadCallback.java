/*
 * Listener for image upload events whose methods all default to empty bodies, so a subclass
 * overrides only the hooks it needs; ImageUploadImp calls the started, retry, progress, succeeded
 * and failed hooks.
 */
package com.prilafen.hhmall.ugc.service;

import com.prilafen.hhmall.ugc.bean.ImageBean;

import java.util.List;

/**
 * Abstract yet without abstract methods, so an empty subclass is enough to use it.
 */
public abstract class ImageUploadCallback {

    // 开始上传
    public void onUploadStarted(UploadImageInfo imageInfo) {

    }

    // 上传重试
    public void onUploadRetry(String uploadId, String oldUploadId) {

    }

    // 上传恢复
    public void onUploadRetryResume() {

    }

    // 上传成功
    public void onUploadSucceed(UploadImageInfo imageInfo, List<ImageBean> resultImages) {

    }

    // 上传进度
    public void onUploadProgress(UploadImageInfo imageInfo, List<ImageBean> resultImages, long totalUploaded, long totalSize) {

    }

    // 上传失败
    public void onUploadFailed(UploadImageInfo imageInfo, List<ImageBean> resultImages, String code, String strMsg) {

    }
}
