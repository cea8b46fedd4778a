/*
 * Implements UploadImageListener with every method body empty, so init keeps no callback, no task
 * is stored or run, and nothing is ever reported to an ImageUploadCallback.
 */
package com.prilafen.hhmall.ugc.service;

import java.util.List;

public class UploadImageImpl implements UploadImageListener {
    @Override
    public void init(ImageUploadCallback imageUploadCallback) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        
    }

    @Override
    public void resume() {

    }

    @Override
    public void addTask(String taskId, List<String> taskContent) {
    }

    @Override
    public void deleteTask(String taskId) {

    }

    @Override
    public void clearTasks() {

    }

    @Override
    public void cancelTask(String taskId) {

    }
}
