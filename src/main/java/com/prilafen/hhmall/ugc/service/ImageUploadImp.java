/*
 * Runs queued upload jobs one at a time. init creates a five-thread pool and empty lists, and
 * addTask or addAllTask fill the queue. start submits one ImageUploadTask per image of the chosen
 * job, then waits on the results in order on the calling thread and reports through
 * ImageUploadCallback. A job that succeeds leaves the queue; a failed one stays, and resume
 * restarts at the first queued job. init must come first, since the lists and pool are null until
 * it runs.
 */
package com.prilafen.hhmall.ugc.service;

import android.graphics.BitmapFactory;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.prilafen.hhmall.ugc.bean.ImageBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传实现
 */
@NBSInstrumented
public class ImageUploadImp implements ImageUploader {
    /**
     * Five threads, so up to five images of a job upload at once; shutdown on re-init lets
     * already-submitted tasks finish.
     */
    ExecutorService executorService;

    /**
     * While set, start returns at once and resume only fires onUploadRetry.
     */
    private boolean isUploading = false;//初始为不在上传状态

    // 上传回调
    ImageUploadCallback imageUploadCallback;

    ArrayList<FutureTask<String>> imageUploadTasks;//图片上传线程数组（线程的返回最终数值）

    /**
     * One bean per non-skipped image, index-aligned with imageUploadTasks; the same list object is
     * passed to every callback and cleared at the next start.
     */
    private List<ImageBean> resultImages;

    private UploadImageInfoDAO uploadImageInfoDAO;

    private List<UploadImageInfo> imageInfos;

    /**
     * Calling init again replaces the lists, dropping queued jobs and collected results.
     */
    @Override
    public void init(ImageUploadCallback imageUploadCallback) {//初始化
        imageUploadTasks = new ArrayList<>();
        resultImages = new ArrayList<>();
        imageInfos = new ArrayList<>();
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newFixedThreadPool(5);
        this.imageUploadCallback = imageUploadCallback;
    }

    @Override
    public void start(final int index) throws FileNotFoundException {

        if (isUploading) {
            return;
        }
        isUploading = true;

        if (imageInfos == null || imageInfos.size() == 0) {
            isUploading = false;
            return;
        }
        final UploadImageInfo uploadImageInfo = imageInfos.get(index);//取出上传列表中指定位置的对象

        resultImages.clear();
        imageUploadTasks.clear();

        List<LocalMedia> currentImages = uploadImageInfo.getImages();//将需要上传的文件赋予list
        for (int i = 0; i < uploadImageInfo.getImages().size(); i++) {
            //如果上传的文件集合中有不能上传的文件
            if (currentImages.get(i).getPath().equals("no picture")) {
                // A "no picture" path gets neither bean nor task, so indices stop matching image
                // positions: paths [a, no picture, b] give beans and tasks 0 and 1.
                continue;
            }
            //如果文件是已上传到服务器上面的，确保该文件不会二次上传
            if (currentImages.get(i).getPath().startsWith("http") || currentImages.get(i).getPath().startsWith("https")) {
                currentImages.set(i, currentImages.get(i));
                // Paths starting with http are already uploaded: the bean holds zero sizes and the
                // task returns the path itself as the URL.
                resultImages.add(new ImageBean("", "0", "0", "0"));
            } else {
                //获得该文件相关信息，第一个为宽度，第二个为高度，第三个为图片大小，并将其放在图片存放列表中
                long[] imageInfo = getImageWidthHeight(currentImages.get(i).getPath());
                resultImages.add(new ImageBean("", imageInfo[0] + "", imageInfo[1] + "", imageInfo[2] + ""));
            }

            String path = uploadImageInfo.getImages().get(i).getPath();

            ImageUploadTask imageUploadTask = new ImageUploadTask(path);

            FutureTask<String> task = new FutureTask<>(imageUploadTask);//FutureTask提供了两个构造函数，一个是以Runnable接口为参数，一个是以Callable接口作为参数
            executorService.submit(task);
            imageUploadTasks.add(task);//放到ArrayList中
        }
        //发送表达式上传开始
        imageUploadCallback.onUploadStarted(uploadImageInfo);//图片上传开始
        //上传图片
        for (int i = 0; i < imageUploadTasks.size(); i++) {
            // Interruption, a task that threw, or malformed JSON ends the job like an unsuccessful
            // reply: failure callback with empty code and message, flag reset, job left queued.
            try {
                // Blocks on task i, so results are handled in submission order even when later
                // images finish first.
                String result = imageUploadTasks.get(i).get();
                // An http result is the URL itself; otherwise the JSON reply's data field holds
                // it, and a false or missing success aborts the job.
                if (result.startsWith("http")) {
                    resultImages.get(i).setUrl(result);
                } else {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    LogUtils.debug("tag", result);
                    String data = jsonObject.optString("data");
                    boolean success = jsonObject.optBoolean("success");
                    if (!success) {
                        //发送表达式上传失败
                        imageUploadCallback.onUploadFailed(uploadImageInfo, resultImages, "", "");
                        isUploading = false;
                        return;
                    }
                    resultImages.get(i).setUrl(data);
                }

                // Integer percent done, e.g. 33, 66, 100 for three tasks; the callback then gets
                // the zero-based i (0, 1, 2) and the task count.
                uploadImageInfo.setProgress((i + 1) * 100 / imageUploadTasks.size());//设置progress
                //发送表达式上传进度
                imageUploadCallback.onUploadProgress(uploadImageInfo, resultImages, i, imageUploadTasks.size());
            } catch (InterruptedException e) {
                //发送表达式上传失败
                imageUploadCallback.onUploadFailed(uploadImageInfo, resultImages, "", "");
                isUploading = false;
                e.printStackTrace();
                return;

            } catch (ExecutionException e) {
                //发送表达式上传失败
                imageUploadCallback.onUploadFailed(uploadImageInfo, resultImages, "", "");
                isUploading = false;
                e.printStackTrace();
                return;
            } catch (JSONException e) {
                //发送表达式上传失败
                imageUploadCallback.onUploadFailed(uploadImageInfo, resultImages, "", "");
                isUploading = false;
                e.printStackTrace();
                return;
            }
        }

        //发送表达式上传成功
        imageUploadCallback.onUploadSucceed(uploadImageInfo, resultImages);

        // Removed only after success, so a failed job stays queued for resume.
        imageInfos.remove(uploadImageInfo);

        isUploading = false;
    }

    @Override
    public void pause(int index) {
    }

    /**
     * Fires onUploadRetry with the index as text before checking the flag; the restart always
     * begins at queue position 0, whatever index is.
     */
    @Override
    public void resume(int index) {
        //上传重试
        imageUploadCallback.onUploadRetry(index + "", "");

        if (isUploading) {
            return;
        }

        try {
            this.start(0);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void cancel(int index) {
    }

    @Override
    public void addTask(UploadImageInfo uploadImageInfo) {
        imageInfos.add(uploadImageInfo);
    }

    @Override
    public void addAllTask(List<UploadImageInfo> uploadImageInfos) {
        LogUtils.debug("upload", uploadImageInfos.size() + "");
        // Replaces the queue's contents; the queue keeps its own list object, so later changes to
        // the argument have no effect.
        this.imageInfos.clear();
        this.imageInfos.addAll(uploadImageInfos);
    }

    @Override
    public List<UploadImageInfo> getTasks() {
        return imageInfos;
    }

    /**
     * inJustDecodeBounds reads only the header and keeps no bitmap; on a decode failure width and
     * height come back -1, and a missing file has length 0.
     */
    public long[] getImageWidthHeight(String imageName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(imageName, options);
        File file = new File(imageName);

        file.length();

        return new long[]{options.outWidth, options.outHeight, file.length()};
    }


}
