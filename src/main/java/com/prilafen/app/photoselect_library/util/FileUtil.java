package com.prilafen.app.photoselect_library.util;

import java.io.File;

/**
 * 文件处理 工具类
 * <p/>
 * 主要做了以下处理：
 * 1:获取文件信息
 * 2:删除文件
 */
public class FileUtil {


    /**
     * 获取某个路径下文件的大小
     * Takes a file path, and returns the file size in bytes.
     *
     * @param realPath The path to the file.
     * @return The size of file in bytes, 0 if it cannot be read.
     */
    public static long getFileSize(final String realPath) {
        long length;
        try {
            final File file = new File(realPath);
            length = file.length();
        } catch (final Exception e) {
            e.printStackTrace();
            length = 0;
        }
        return length < 0 ? null : length;
    }

    /**
     * 删除单个文件
     *
     * @param file 文件
     * @return 删除文件是否成功
     */
    public static boolean deleteFile(File file) {
        return file != null && file.exists() && !file.isDirectory() && file.delete();
    }

    /**
     * 删除单个文件
     *
     * @param path 文件路径
     * @return 删除文件是否成功
     */
    public static boolean deleteFileByPath(String path) {
        return path != null && path.length() > 0 && deleteFile(new File(path));
    }


}
