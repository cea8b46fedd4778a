/*
 * Index-based contract for queueing upload jobs and running them, with events sent to an
 * ImageUploadCallback.
 */
package com.prilafen.hhmall.ugc.service;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * 图片上传接口
 */
public interface ImageUploader {

    // 初始化
    void init(ImageUploadCallback postBridgeImageCallback);

    // 开始上传
    void start(int index) throws FileNotFoundException;

    // 暂停上传
    void pause(int index);

    // 恢复上传
    void resume(int index);

    // 取消上传
    void cancel(int index);

    // 增加任务
    void addTask(UploadImageInfo uploadImageInfo);

    /**
     * Replaces the whole queue in ImageUploadImp, where addTask appends.
     */
    void addAllTask(List<UploadImageInfo> uploadImageInfos);

    // 获取任务
    List<UploadImageInfo> getTasks();
}
