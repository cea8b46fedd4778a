/*
 * Upload contract keyed by string task ids, each task carrying a string list; UploadImageImpl
 * implements it with empty methods.
 */
package com.prilafen.hhmall.ugc.service;

import java.util.List;

public interface UploadImageListener {
    void init(ImageUploadCallback callback);
    void start();
    void stop();
    void resume();
    void addTask(String taskId, List<String> taskContent);
    void deleteTask(String taskId);
    void clearTasks();
    void cancelTask(String taskId);
}
