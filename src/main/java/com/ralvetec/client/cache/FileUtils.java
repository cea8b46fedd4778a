package com.ralvetec.client.cache;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** True when dir is a directory afterwards: it was one, or it and its parents were made. */
    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes file; a directory is emptied first when recursive. True when it is gone. */
    public static boolean delete(File file, boolean recursive) {
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        return file.delete() || !file.exists();
    }
}
