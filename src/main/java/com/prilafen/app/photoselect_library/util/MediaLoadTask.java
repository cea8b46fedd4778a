/*
 * Queries MediaStore in the background for images, videos or both, chosen by mediaType, newest
 * first, and groups each usable row into folders. Every row is added to a synthetic all-media
 * folder and to a folder for its parent directory; in mode 1 videos also go into an all-video
 * folder. Small images and missing or empty files are dropped, and the scan stops once the
 * all-media folder grows past 500. The list reaches the listener on the main thread.
 */
package com.prilafen.app.photoselect_library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.model.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询图片数据异步操作
 */
public class MediaLoadTask extends AsyncTask<Void,Void,List<ImageFolder>> {



    Context context;

    OnMediaLoadedListener listener;

    public interface OnMediaLoadedListener{
        void onMediaLoaded(List<ImageFolder> result);

    }

    /**
     * A mediaType of 2 means images only, 3 videos only, and any other value both; only 1 also
     * adds the all-video folder to the result.
     */
    public MediaLoadTask(Context context, OnMediaLoadedListener listener, int mediaType) {
        this.context = context;
        this.listener = listener;
        this.mediaType = mediaType;
    }

    /**
     * 要请求数据的媒体type
     */
    private int mediaType;


    @Override
    protected List<ImageFolder> doInBackground(Void... params) {
        return loadMedia(params);
    }

    /**
     * This runs on the background thread through doInBackground; params is not read.
     */
    protected List<ImageFolder> loadMedia(Void[] params){
        HashMap<String, ImageFolder> tmpFolderMap = new HashMap<>();

        Cursor mCursor = null;
        ContentResolver mContentResolver = context.getContentResolver();

        // 组装查询条件
        StringBuilder selectionBuilder = new StringBuilder("mime_type=? or mime_type=?");

        Uri contentUri;
        String selection;
        String[] selectionArgs;
        String allImageFolderName;

        // 媒体类型 : 2图片、3视频、其他为视频&图片
        if (mediaType == 2) {
            // 只查图片
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The two placeholders take the two mime types below in order, so only JPEG and PNG
            // rows match.
            selection = selectionBuilder.toString();
            // 满足条件的mime_type
            selectionArgs = new String[]{
                    "image/jpeg",
                    "image/png"
            };
            allImageFolderName = context.getString(R.string.photos);
        } else if (mediaType == 3) {
            // 只查视频
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            selection = selectionBuilder .toString();
            // 满足条件的mime_type
            selectionArgs = new String[]{
                    "video/mp4",
                    "video/mpeg"
            };
            allImageFolderName = context.getString(R.string.videos);
        } else {
            // The Files table holds every media kind, so the third placeholder admits any row
            // whose media_type is video alongside JPEG and PNG images.
            contentUri = MediaStore.Files.getContentUri("external");
            selection = selectionBuilder.append(" or media_type=?").toString();
            // 满足条件的mime_type
            selectionArgs = new String[]{
                    "image/jpeg",
                    "image/png",
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
            };
            allImageFolderName = context.getString(R.string.all_photo_and_video);
        }

        // 排序条件，按时间降序
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

        // A null projection returns all columns; with a null cursor the loop is skipped and only
        // the empty synthetic folders are returned.
        mCursor = mContentResolver.query(contentUri, null, selection, selectionArgs, sortOrder);

        // 组装全部图片的分页对象
        ImageFolder allImageFolder = new ImageFolder();
        // The fixed dir strings set on the synthetic folders are not taken from any row.
        allImageFolder.setDir("/sdcard/All");
        allImageFolder.setName(allImageFolderName);
        // 组装全部视频的分页对象
        ImageFolder allVideoFolder = new ImageFolder();
        allVideoFolder.setDir("/sdcard/AllVideo");
        allVideoFolder.setName(context.getString(R.string.all_video));

        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // 获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // 获取该图片的类型(图片||视频)
                String mimeType = mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                // 拿到父路径,因为在文件数据库里面找不到  getParentFile()  方法,所以要封装成文件来拿到父路径
                File parentFile = new File(path);
                // A zero length covers files that no longer exist as well as empty ones, so stale
                // MediaStore rows are skipped.
                if (parentFile.length() <=0 || parentFile.getParentFile()  == null){
                    continue;
                }

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(path);

                // Any mime type not starting with image is treated as video and given type code 1;
                // images get 0.
                if (!mimeType.startsWith("image")) {
                    // 视频
                    long duration = mCursor.getLong(mCursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    localMedia.setDuration(duration);
                    localMedia.setDurationText(formatDuration(duration));
                    localMedia.setMimeType(1);
                    allVideoFolder.addImage(localMedia);
                } else {
                    // 图片
                    // 宽高过滤
                    int w = mCursor.getInt(mCursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                    int h = mCursor.getInt(mCursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                    // An image whose shorter side is below 480 pixels is dropped, so 640x360 is
                    // skipped and 720x1280 kept; a missing width or height reads as 0 and is
                    // dropped too.
                    if (Math.min(w, h) < 480) {
                        continue;
                    }
                    localMedia.setWidth(w);
                    localMedia.setHeight(h);
                    localMedia.setMimeType(0);
                }

                // 按文件夹路径分页
                String dirPath = parentFile.getParentFile().getAbsolutePath();
                // Rows are grouped by the directory that holds the file, one ImageFolder per
                // distinct path.
                if (tmpFolderMap.containsKey(dirPath)) {
                    // 若该文件夹路径存在,直接添加
                    ImageFolder value = tmpFolderMap.get(dirPath);
                    value.addImage(localMedia);
                } else {
                    // 若该文件夹路径不存在,按新的文件夹新建组装
                    ImageFolder value = new ImageFolder();
                    value.setDir(dirPath);
                    value.addImage(localMedia);
                    tmpFolderMap.put(dirPath, value);
                }
                // 添加到全部图片中
                allImageFolder.addImage(localMedia);
                // The scan stops once the all-media folder reports more than 500 paths, so that
                // folder holds 501 and the directory folders hold only rows read so far.
                if (allImageFolder.getImagePaths().size() > 500) {
                    break;
                }
            }
            mCursor.close();
        }

        ArrayList<ImageFolder> allImageFolders = new ArrayList<>();
        allImageFolders.add(allImageFolder);
        // The result starts with the all-media folder, then the all-video folder in mode 1, then
        // the directory folders in HashMap order, which is not sorted.
        if (mediaType == 1) {
            // 媒体类型为1时,全部视频排在全部图片之后
            allImageFolders.add(allVideoFolder);
        }

        for (ImageFolder value : tmpFolderMap.values()) {
            allImageFolders.add(value);
        }

        return allImageFolders;
    }

    @Override
    protected void onPostExecute(List<ImageFolder> imageFolders) {
        deliverResult(imageFolders);
    }

    /**
     * 查询结果回调
     * @param result
     */
    protected void deliverResult(List<ImageFolder> result){
        // With no listener the result is dropped.
        if (listener!=null){
            listener.onMediaLoaded(result);
        }
    }

    /**
     * 视频时长格式化为字符串
     */
    private String formatDuration(long duration) {
        // A duration under one second yields an empty string; 65400 ms gives 65 seconds, shown as
        // 1:05 with the seconds padded to two digits.
        if (duration < 1000) {
            return "";
        }
        int totalSeconds = (int) (duration / 1000);
        StringBuilder durationText = new StringBuilder();
        durationText.append(totalSeconds / 60);
        durationText.append(":");
        int seconds = totalSeconds % 60;
        if (seconds < 10) {
            durationText.append("0");
        }
        durationText.append(seconds);
        return durationText.toString();
    }

}
