package cn.prilafen.android.lib.base.h5offline.util;

import android.content.Context;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.h5offline.model.H5Package;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where the offline packages lie, under the app's files folder "h5offline/": "packages/<name>/"
 * holds the package in use, "packages-next/<name>/" a newer one until the next start promotes it,
 * "packages-patch/<name>/" a downloaded patch. A package folder holds info.json (its
 * {@link H5Package}) and content/ (its files by host and path, e.g. content/m.shop.example/a.html).
 * Every folder path ends in "/".
 */
public class H5FileUtil {

    public static <T> T readAsset(String name, Class<T> type, Context context) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return JsonUtils.fromJson(new String(readAll(in), "UTF-8"), type);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.error("H5FileUtil", "read asset " + name + " failed");
            return null;
        }
    }

    public static String getRootDir(String base) {
        return BaseConfig.getAppContext().getFilesDir().getAbsolutePath() + "/h5offline/" + base + "/";
    }

    public static String getCurrentDir(String name) {
        return getRootDir("packages") + name + "/";
    }

    public static String getNextDir(String name) {
        return getRootDir("packages-next") + name + "/";
    }

    public static String getPatchFilePath(H5Package h5Package) {
        return getRootDir("packages-patch") + h5Package.packageName + "/";
    }

    public static boolean patchFileExists(String path) {
        return new File(path).exists();
    }

    public static String getCurrentContentPath(H5Package h5Package) {
        return getCurrentDir(h5Package.packageName) + "content/";
    }

    public static String getNextContentPath(H5Package h5Package) {
        return getNextDir(h5Package.packageName) + "content/";
    }

    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static boolean copyDir(String src, String dest) {
        try {
            copy(new File(src), new File(dest));
            return true;
        } catch (IOException e) {
            LogUtils.error("H5FileUtil", "copy " + src + " failed");
            return false;
        }
    }

    private static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            dest.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dest, child.getName()));
                }
            }
            return;
        }
        if (!src.exists()) {
            throw new IOException("no " + src);
        }
        InputStream in = new FileInputStream(src);
        try {
            write(in, dest);
        } finally {
            in.close();
        }
    }

    public static void write(InputStream in, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** Unzips the stream into the folder; entries that would leave it are skipped. */
    public static void unzip(InputStream in, String dir) throws IOException {
        File root = new File(dir).getCanonicalFile();
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File target = new File(root, entry.getName()).getCanonicalFile();
            if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                continue;
            }
            if (entry.isDirectory()) {
                target.mkdirs();
            } else {
                write(zip, target);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
