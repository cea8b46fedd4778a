package com.prilafen.hhmall.ugc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.bean.ImageBean;
import com.prilafen.hhmall.utils.JsonUtils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The queue of notes whose pictures are being uploaded (started and bound by PublishTopicActivity
 * and OwnUgcActivity). addPath keeps a note in upload_list_table and queues it; startUpload uploads
 * the pictures of each running note through ImageUploadImp, then saves the note (noteSave). A saved
 * note leaves the queue and the table, and EventbusBean 12 is posted; a failed one stays with
 * status 2 until it is retried (resumeUpload) or deleted.
 */
public class UploadService extends Service {

    public interface onProgressListener {
        int onUploadProgress(int progress);

        void onSuccess(List<ImageBean> imageBeans);

        void onFailed();

        void onDelete(int position);

        void onResume(int position);
    }

    public class MyBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    private final MyBinder binder = new MyBinder();
    private final ImageUploader uploader = new ImageUploadImp();
    private UploadImageInfoDAO dao;
    private onProgressListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new UploadImageInfoDAO(this);
        uploader.init(new ImageUploadCallback() {
            @Override
            public void onUploadProgress(UploadImageInfo imageInfo, List<ImageBean> resultImages, long totalUploaded, long totalSize) {
                dao.updateUploadImageInfo(imageInfo);
                if (listener != null) listener.onUploadProgress(imageInfo.getProgress());
            }

            @Override
            public void onUploadSucceed(UploadImageInfo imageInfo, List<ImageBean> resultImages) {
                save(imageInfo, new ArrayList<>(resultImages));
            }

            @Override
            public void onUploadFailed(UploadImageInfo imageInfo, List<ImageBean> resultImages, String code, String strMsg) {
                fail(imageInfo);
            }
        });
        uploader.addAllTask(dao.selectAllUploadImageInfo());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setOnProgressListener(onProgressListener listener) {
        this.listener = listener;
    }

    public List<UploadImageInfo> getTask() {
        return uploader.getTasks();
    }

    /**
     * Queues a note: its pictures (the editor's "no picture" tile is skipped on upload), topic id
     * (-1 for none), product id, text, and the id of the note being edited ("" for a new note).
     */
    public void addPath(List<LocalMedia> images, int topicId, String productId, String txt, String contentId) {
        UploadImageInfo info = new UploadImageInfo();
        info.setName(String.valueOf(System.currentTimeMillis()));
        info.setImages(new ArrayList<>(images));
        info.setStatus(1);
        info.setTopicId(topicId);
        info.setProductId(productId);
        info.setTxt(txt);
        info.setContentId(contentId);
        dao.insert(info);
        uploader.addTask(info);
    }

    /**
     * Uploads the running notes in turn, on the calling thread. It stops at the first note that
     * stays in the queue: one that failed, or one that another thread is already uploading.
     */
    public void startUpload() {
        List<UploadImageInfo> tasks = uploader.getTasks();
        for (int i = 0; i < tasks.size(); ) {
            UploadImageInfo info = tasks.get(i);
            if (info.getStatus() != 1) {
                i++;
                continue;
            }
            try {
                uploader.start(i);
            } catch (FileNotFoundException e) {
                fail(info);
            }
            if (tasks.contains(info)) return;
        }
    }

    public void resumeUpload(int position) {
        UploadImageInfo info = uploader.getTasks().get(position);
        info.setStatus(1);
        info.setProgress(0);
        dao.updateUploadImageInfo(info);
        if (listener != null) listener.onResume(position);
        startUpload();
    }

    public void delete(int position) {
        UploadImageInfo info = uploader.getTasks().remove(position);
        dao.deleteById(info.getName());
        if (listener != null) listener.onDelete(position);
    }

    private void fail(UploadImageInfo info) {
        info.setStatus(2);
        dao.updateUploadImageInfo(info);
        if (listener != null) listener.onFailed();
    }

    /**
     * Saves the note with its uploaded pictures, with the parameters of PublishTopicActivity's
     * publish(). A note that can't be saved goes back to the queue as failed.
     */
    private void save(final UploadImageInfo info, final List<ImageBean> images) {
        Map<String, Object> params = new HashMap<>(8);
        if (!TextUtils.isEmpty(info.getContentId())) params.put("contentId", info.getContentId());
        params.put("type", 0);
        if (info.getTopicId() != -1) params.put("topicId", info.getTopicId());
        params.put("textBase64", Base64.encodeToString(info.getTxt().getBytes(), Base64.NO_WRAP));
        if (!TextUtils.isEmpty(info.getProductId())) params.put("skuIdListString", info.getProductId());
        List<String> urls = new ArrayList<>();
        List<Map<String, String>> pictures = new ArrayList<>();
        for (ImageBean image : images) {
            urls.add(image.getUrl());
            Map<String, String> picture = new HashMap<>();
            picture.put("url", image.getUrl());
            picture.put("width", image.getWidth());
            picture.put("height", image.getHeight());
            picture.put("contentLength", image.getLength());
            pictures.add(picture);
        }
        params.put("picListString", TextUtils.join(",", urls));
        try {
            params.put("picVoListString", URLEncoder.encode(JsonUtils.GSON.toJson(pictures), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HhMallWorkManager.startRequest(MainApi.noteSave, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                dao.deleteById(info.getName());
                if (listener != null) listener.onSuccess(images);
                EventBus.getDefault().post(new EventbusBean(12));
            }

            @Override
            public void onError(ApiError error) {
                uploader.addTask(info);
                fail(info);
            }
        });
    }
}
