/*
 * Fixed storage locations, all built once at class load from the external storage root; the crop
 * prefix sits inside the video cache directory.
 */
package com.prilafen.app.photoselect_library.util;

import android.os.Environment;

public class StoragePaths {

    /**
     * 文件根地址
     */
    final public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"";
    /**
     * 缓存视频地址
     */
    final public static String videoCacheDir = rootDir+"/cache/video/";
    /**
     * 缓存图片地址
     */
    final public static String imageCacheDir = rootDir+"/cache/image/";
    /**
     * 下载文件地址
     */
    final public static String downloadDir = rootDir+"/download/";
    /**
     * 剪切文件的前缀
     */
    final public static String cropFilePrefix = videoCacheDir+"crop_";
}
