// Stand-in for the Boxing image picker (com.bilibili:boxing and boxing-impl), which no registry
// serves.
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public class BoxingFileHelper {

    /** The picker's cache folder, made if need be; null where it cannot be made. */
    public static String getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "boxing");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
