/*
 * Finds the app's cache root, using the external cache when external storage is mounted and the
 * internal cache otherwise. It then returns or creates a subdirectory under that root, or deletes
 * one. Both methods repeat the same root lookup, so a path maps to the same place only while the
 * storage state stays unchanged.
 */
package com.ralvetec.client.cache;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.ralvetec.client.utils.LogUtils;

import java.io.File;

public class CacheFiles {
    @Nullable
    public static File getCacheFile(Context context, String cacheFullPath) {
        File why = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can still return null here, so the internal cache check below
            // also covers a mounted but unavailable volume.
            why = context.getExternalCacheDir();
        }
        if (why == null) {
            why = context.getCacheDir();
        }
        if (why == null) {
            return null;
        }
        // A null path returns the root itself. Otherwise the subdirectory is returned only when
        // FileUtils.ensureDir reports success, and null is returned if not.
        if(cacheFullPath != null) {
            File file = new File(why.getAbsolutePath() + File.separator + cacheFullPath);
            if (FileUtils.ensureDir(file)) {
                return file;
            } else {
                return null;
            }
        }else{
            return why;
        }
    }
    /**
     * A null cacheDir deletes nothing. Any exception from the lookup or the deletion is logged and
     * not rethrown.
     */
    public static void deleteCacheDir(Context context, String cacheDir){
        try {
            File why = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                why = context.getExternalCacheDir();
            }
            if (why == null) {
                why = context.getCacheDir();
            }
            if (why == null) {
                return ;
            }
            if(cacheDir != null) {
                File file = new File(why.getAbsolutePath() + File.separator + cacheDir);
                FileUtils.delete(file, true);
            }
        }catch (Exception e){
            LogUtils.error("delCacheDirFail", e);
        }
    }
}
